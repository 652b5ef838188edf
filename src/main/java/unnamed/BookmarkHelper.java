package unnamed;

/**
 * Adds the page a tab shows to the bookmarks.
 */
interface BookmarkHelper {
    /**
     * Returns true when the bookmark was added.
     */
    boolean add(String title, String url);
}
