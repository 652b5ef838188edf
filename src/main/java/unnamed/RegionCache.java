/*
 * Wraps a two-entry BitmapLruCache; put adds a strip only when its key is absent and marks the
 * drawable held while it stays cached.
 */
package unnamed;

import android.util.LruCache;

final class RegionCache {
    LruCache<Integer, RecyclingBitmapDrawable> cache = new BitmapLruCache(this);

    public final RecyclingBitmapDrawable get(Integer key) {
        return cache.get(key);
    }

    public final void put(Integer key, RecyclingBitmapDrawable item) {
        if (get(key) == null) {
            item.setHeld(true);
            cache.put(key, item);
        }
    }
}
