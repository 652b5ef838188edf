package unnamed;

import android.graphics.Bitmap;

/**
 * A live tab thumbnail that can be encoded for saving.
 */
public interface BitmapProvider {
    /** Encodes the thumbnail in the given format, or returns null if there is none. */
    EncodedImage encode(Bitmap.CompressFormat format);
}
