/*
 * Cache key for one bookmark. Keys match when they wrap the same bookmark or bookmarks with equal
 * ids, the hash is the id, and getKey gives the bookmark's current URL, normalized.
 */
package unnamed;

public final class TabCacheKey implements CacheKey {

    private final Bookmark tab;

    public TabCacheKey(Bookmark bookmark) {
        tab = bookmark;
    }

    @Override
    public final String getKey() {
        return UrlUtils.normalize(tab.url);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEquals;
        if (obj == this) {
            isEquals = true;
        } else if (obj instanceof TabCacheKey) {
            TabCacheKey tabCacheKey = (TabCacheKey) obj;
            isEquals = tab == tabCacheKey.tab || tab.bookmarkId == tabCacheKey.tab.bookmarkId;
        } else {
            isEquals = false;
        }

        return isEquals;
    }

    @Override
    public final int hashCode() {
        return tab.bookmarkId;
    }
}
