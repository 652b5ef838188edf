/*
 * Cache key for one history item. Equality and hash use only the position, so two keys at the same
 * position match even if their URLs differ; getKey gives the normalized URL.
 */
package unnamed;

public final class IdCacheKey implements CacheKey {

    private final int position;
    private final String url;

    public IdCacheKey(int p, String url) {
        position = p;
        this.url = url;
    }

    @Override
    public final String getKey() {
        return UrlUtils.normalize(url);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEquals;
        if (obj == this) {
            isEquals = true;
        } else if (obj instanceof IdCacheKey) {
            IdCacheKey idKey = (IdCacheKey) obj;
            isEquals = position == idKey.position;
        } else {
            isEquals = false;
        }

        return isEquals;
    }

    @Override
    public final int hashCode() {
        return position;
    }
}
