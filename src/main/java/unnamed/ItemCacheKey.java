/*
 * Cache key for a saved page. Keys match when they wrap the same object or items with equal ids,
 * the hash is the id, and getKey gives the page's normalized URL.
 */
package unnamed;

public final class ItemCacheKey implements CacheKey {

    private final SavedPageFile item;

    public ItemCacheKey(SavedPageFile item) {
        this.item = item;
    }

    @Override
    public final String getKey() {
        return UrlUtils.normalize(item.url);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEquals;
        if (obj == this) {
            isEquals = true;
        } else if (obj instanceof ItemCacheKey) {
            ItemCacheKey itemCacheKey = (ItemCacheKey) obj;
            isEquals = item == itemCacheKey.item || item.getId() == itemCacheKey.item.getId();
        } else {
            isEquals = false;
        }

        return isEquals;
    }

    @Override
    public final int hashCode() {
        return item.getId();
    }
}
