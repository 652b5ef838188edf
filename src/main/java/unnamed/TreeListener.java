/*
 * Callbacks for changes to the bookmark tree: a full reset, and an entry added, moved or removed.
 */
package unnamed;

public interface TreeListener {
	void onReset();
	void onItemAdded(BookmarkEntry entry);
	void onItemMoved(BookmarkEntry entry, BookmarkEntry parent);
	void onItemRemoved(BookmarkEntry entry);
}
