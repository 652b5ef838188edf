package unnamed;

/**
 * Listener set on the long-image adapter's ad controller; on each ad change it rebinds the ad row
 * view held here through the fragment's bindItemView, using the adapter's current controller.
 */
final class ImageLoadListener implements ImageRequestListener {
    final LongImageAdapter adapter;
    final AdViewHolder holder;

    ImageLoadListener(final LongImageAdapter adapter, final AdViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onAdChanged(final AdCardController request) {
        adapter.fragment.bindItemView(holder.itemView, adapter.imageRequest);
    }
}
