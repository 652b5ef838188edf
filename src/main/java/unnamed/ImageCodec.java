package unnamed;

import android.graphics.Bitmap;

/**
 * Turns bitmaps into image data and encoded bytes back into image data. Subclasses pick the
 * encoding.
 */
public abstract class ImageCodec {
    protected abstract ImageData createImage(Bitmap tempImage);

    protected abstract EncodedImage createEncodedImage(byte[] data);

    protected abstract ImageData decode(EncodedImage buffer);
}
