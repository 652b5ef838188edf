package unnamed;

/**
 * A key of BitmapCache. Implementations define equals and hashCode, which are all the cache uses.
 */
public interface CacheKey2 {
}
