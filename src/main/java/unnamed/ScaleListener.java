/*
 * Records in the photo holder whether the image loaded and, on success, sets the PhotoView to
 * FIT_CENTER so the whole image shows.
 */
package unnamed;

import android.widget.ImageView;

final class ScaleListener implements ScaleCallback {
    final PhotoViewerFragment owner;
    final PhotoHolder holder;

    ScaleListener(PhotoViewerFragment photoViewerFragment, PhotoHolder photoHolder) {
        owner = photoViewerFragment;
        holder = photoHolder;
    }

    @Override
    public final void onFitChanged(boolean fit) {
        holder.loaded = fit;
        if (fit) {
            holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }
}
