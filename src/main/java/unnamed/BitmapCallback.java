package unnamed;

import android.graphics.Bitmap;

/**
 * Told by a Thumbnail when its image is dropped (redraw without it) and when its bitmap is ready.
 */
public interface BitmapCallback {
    void onImageReset();

    void onBitmapReady(Bitmap bitmap);
}
