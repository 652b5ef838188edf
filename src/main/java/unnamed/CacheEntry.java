/*
 * Holds one cached icon bitmap behind a soft reference, so memory pressure can clear it, together
 * with the set of keys that still use it. IconCache and its helpers read and edit that set
 * directly.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Set;

final class CacheEntry {

    final IconCache owner;
    final Set<CacheKey> callbacks;
    private SoftReference<Bitmap> bitmapRef;

    CacheEntry(IconCache cache) {
        owner = cache;
        callbacks = new HashSet();
    }

    /**
     * A bitmap that was cleared or recycled counts as missing, and the reference is dropped, so
     * the caller draws a new one.
     */
    final Bitmap getBitmap() {
        Bitmap bmp;
        if (bitmapRef != null) {
            bmp = bitmapRef.get();
            if (bmp == null || bmp.isRecycled()) {
                bitmapRef = null;
                bmp = null;
            }
        } else {
            bmp = null;
        }

        return bmp;
    }

    final void setBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bitmapRef = new SoftReference(bmp);
        } else {
            bitmapRef = null;
        }
    }

    final void addCallback(CacheKey key) {
        callbacks.add(key);
    }
}
