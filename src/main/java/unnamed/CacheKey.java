package unnamed;

/**
 * Who waits for a site icon in IconCache: a history row, a tab or a saved page. Keys are compared
 * with equals/hashCode; getKey is the normalized url whose icon is awaited.
 */
public interface CacheKey {
    String getKey();
}
