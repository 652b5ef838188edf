/*
 * Bitmap callback for a ThumbnailImageView. A ready bitmap becomes the view's image, while a reset
 * only redraws the view and keeps whatever image it already holds.
 */
package unnamed;

import android.graphics.Bitmap;

import com.opera.android.custom_views.ThumbnailImageView;

public final class ThumbnailCallback implements BitmapCallback {
    final ThumbnailImageView view;

    public ThumbnailCallback(ThumbnailImageView view) {
        this.view = view;
    }

    @Override
    public final void onImageReset() {
        this.view.invalidate();
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        this.view.setImageBitmap(bitmap);
        this.view.invalidate();
    }
}
