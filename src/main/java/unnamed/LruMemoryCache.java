/*
 * Thin wrapper over an Android LruCache of at most four entries, with an unchecked key cast in
 * get.
 */
package unnamed;

import android.util.LruCache;

public final class LruMemoryCache<K, V> {
    public LruCache<K, V> cache = new LruCache<>(4);

    public final Object get(Object key) {
        return this.cache.get((K) key);
    }
}
