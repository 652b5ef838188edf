/*
 * Wraps a decoded bitmap as a cache entry whose size is the bitmap's byte count.
 */
package unnamed;

import android.graphics.Bitmap;

final class BitmapCacheValue extends CacheEntry2 {
    final Bitmap bitmap;

    BitmapCacheValue(Bitmap value) {
        super();
        bitmap = value;
    }

    @Override
    public final int getSize() {
        return BitmapUtils.getBitmapByteCount(bitmap);
    }
}
