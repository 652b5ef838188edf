/*
 * Pairs a photo flow item with the PhotoView that shows it; loaded is set by ScaleListener and
 * read on tap to choose between toggling the toolbar and retrying the load.
 */
package unnamed;

import uk.co.senab.photoview.PhotoView;

final class PhotoHolder {
    boolean loaded;
    final PhotoViewerFragment owner;
    PhotoFlowItem item;
    PhotoView photoView;

    PhotoHolder(PhotoViewerFragment photoViewerFragment, PhotoFlowItem item, PhotoView photoView) {
        this.owner = photoViewerFragment;
        this.item = item;
        this.photoView = photoView;
    }
}
