package unnamed;

import android.graphics.Bitmap;

/**
 * A decoded image: the bitmap an ImageCodec produced (null when decoding failed).
 */
public final class ImageData {
    public final Bitmap bitmap;

    public ImageData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
