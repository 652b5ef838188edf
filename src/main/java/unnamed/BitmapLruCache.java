/*
 * LRU cache of decoded image strips that keeps at most two entries and clears each drawable's held
 * flag when it leaves the cache.
 */
package unnamed;

import android.util.LruCache;

final class BitmapLruCache extends LruCache {
    final RegionCache owner;

    BitmapLruCache(RegionCache obj) {
        // The capacity of 2 counts entries, because sizeOf gives every entry a size of 1.
        super(2);
        owner = obj;
    }

    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        Integer num = (Integer) key;
        RecyclingBitmapDrawable recyclingBitmapDrawable = (RecyclingBitmapDrawable) oldValue;
        super.entryRemoved(evicted, num, recyclingBitmapDrawable, (RecyclingBitmapDrawable) newValue);
        // The flag is cleared on every removal, including evictAll and replacement by put.
        recyclingBitmapDrawable.setHeld(false);
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        return 1;
    }
}
