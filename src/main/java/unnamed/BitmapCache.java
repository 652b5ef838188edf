package unnamed;

import android.util.LruCache;

/**
 * App-wide memory cache of decoded bitmaps (thumbnails, pushed resources), limited to an eighth
 * of the heap and evicting the least recently used entries.
 */
public final class BitmapCache {
    private static BitmapCache instance;
    private final LruCache<CacheKey2, CacheEntry2> cache;

    private BitmapCache() {
        int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        this.cache = new LruCache<CacheKey2, CacheEntry2>(maxBytes) {
            @Override
            protected int sizeOf(CacheKey2 key, CacheEntry2 value) {
                return value.getSize();
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }

        return instance;
    }

    public final CacheEntry2 get(CacheKey2 key) {
        return this.cache.get(key);
    }

    public final void put(CacheKey2 key, CacheEntry2 value) {
        this.cache.put(key, value);
    }
}
