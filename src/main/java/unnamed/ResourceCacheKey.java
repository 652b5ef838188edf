/*
 * Cache key for decoded bitmaps; two keys are equal exactly when their name strings are equal,
 * with a matching hash code.
 */
package unnamed;

class ResourceCacheKey implements CacheKey2 {
    private final String key;

    ResourceCacheKey(String key) {
        super();
        this.key = key;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) return true;

        if (obj == null || !(obj instanceof ResourceCacheKey)) return false;

        final ResourceCacheKey other = ResourceCacheKey.class.cast(obj);
        return key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
