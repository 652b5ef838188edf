/*
 * An image codec that wraps bitmaps and raw bytes in the codec's own types, and decodes encoded
 * bytes into a bitmap through Android's BitmapFactory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapCodec extends ImageCodec {
    @Override
    protected final ImageData createImage(Bitmap tempImage) {
        return new ImageData(tempImage);
    }

    @Override
    protected final EncodedImage createEncodedImage(byte[] data) {
        return new EncodedImage(data);
    }

    @Override
    protected final ImageData decode(EncodedImage buffer) {
        // The array is sized from the buffer's data size cast to int, and the whole buffer is read
        // into it.
        byte[] bitmapBytes = new byte[((int) buffer.data.size())];
        buffer.read(bitmapBytes);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and keeps no alpha. If the bytes can't be decoded,
        // decodeByteArray returns null and that null is wrapped unchanged.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return new ImageData(BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options));
    }
}
