package unnamed;

import android.view.View;

/**
 * Click handler for the like view of the long-image action row; it passes that view and the
 * adapter's current item to the fragment's voteUp.
 */
final class LikeClickListener implements View.OnClickListener {
    final LongImageAdapter adapter;
    final ActionViewHolder holder;

    LikeClickListener(final LongImageAdapter adapter, final ActionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        adapter.fragment.voteUp(holder.likeView, adapter.item);
    }
}
