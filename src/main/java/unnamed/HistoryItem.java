/*
 * A read-only view of one history entry: its index, its two URLs, its title and whether it is
 * loaded.
 */
package unnamed;

public interface HistoryItem {
    int getIndex();
    String getUrl();
    String getOriginalUrl();
    String getTitle();
    boolean isLoaded();
}
