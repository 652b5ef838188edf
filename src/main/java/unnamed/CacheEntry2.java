package unnamed;

/**
 * A value of BitmapCache; its size in bytes counts against the cache's limit.
 */
public abstract class CacheEntry2 {
    public abstract int getSize();
}
