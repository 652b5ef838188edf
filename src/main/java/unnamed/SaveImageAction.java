/*
 * Action for the save-to-album menu entry; it saves the current item's image URL to the gallery
 * through the fragment's media scanner.
 */
package unnamed;

final class SaveImageAction implements ActionCallback {
    final LongImageAdapter adapter;

    SaveImageAction(LongImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAction() {
        PathUtils.saveToGallery(adapter.item.item.getImageUrl(), adapter.fragment.mediaScanner);
    }
}
