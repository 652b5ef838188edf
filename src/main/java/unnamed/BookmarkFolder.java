/*
 * Folder node that keeps its children in an ordered list and rewrites their previousId links as
 * entries are inserted or removed. insert places an entry after the sibling its previousId names,
 * or first when it has none, by calling insertAt; removeEntry relinks the entry that followed the
 * removed one. Both return the neighbour whose previousId they changed, or null, so a caller can
 * persist that change too. findFolder and getBookmarks look at direct children only, while the
 * duplicate checks also recurse into subfolders.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A <code>BookmarkFolder</code> represents a hierarchy for the
 * <code>BookmarkEntry</code> subtree which is top-level for itself.
 */
public final class BookmarkFolder extends BookmarkEntry {

	/**
	 * List order and the previousId links are updated together by insertAt and removeEntry.
	 */
	final List<BookmarkEntry> children = new LinkedList<BookmarkEntry>();

	private boolean enabled = true;

	public BookmarkFolder(int id, String title, int parent) {
		super(id, parent, title, true);
	}

	public BookmarkFolder(int id, String uuid, String title, long timeMillis, int previousId) {
		super(id, uuid, -1, title, true, timeMillis, previousId);
	}

	public BookmarkFolder(String title) {
		this(-1, title, -1);
	}

	private boolean containsChild(BookmarkEntry entry) {
		return children.contains(entry);
	}

	/*
	 * Whether this folder has a real ID (-1 means none).
	 */
	private boolean hasId() {
		return bookmarkId != -1;
	}

	final int indexOfId(int bookmarkId) {
		int index = 0;
		for (BookmarkEntry entry : children) {
			if (entry.bookmarkId == bookmarkId) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Worked case: with children A(id 5, prev -1) and B(id 7, prev 5), insertAt(1, X with id 9)
	 * gives X prev 5 and B prev 9, giving [A, X, B], and returns B. Appending at index == size
	 * links X to the last child and returns null. An entry already present is only logged.
	 */
	final BookmarkEntry insertAt(int index, BookmarkEntry entry) {
		BookmarkEntry next = null;
		if (containsChild(entry)) {
			Logger.log("BookmarkFolder", "this folder had contained entry=" + entry);
		} else {
			boolean doAdd = true;
			if (children.isEmpty()) {
				// nothing in folder
				entry.previousId = -1;
				doAdd = true;
			} else if (index < children.size()) {
				// insert
				next = children.get(index);
				entry.previousId = next.previousId;
				next.previousId = entry.bookmarkId;
				children.add(index, entry);
				doAdd = false;
			} else if (index == children.size()) {
				// append
				BookmarkEntry last = children.get(index - 1);
				entry.previousId = last.bookmarkId;
				doAdd = true;
			} else {
				// An index past the end adds nothing to the list.
				doAdd = false;
			}
			if (doAdd) {
				children.add(entry);
			}
			entry.parentId = bookmarkId;
		}
		return next;
	}

	/**
	 * An entry with no previous goes first. Otherwise it goes right after the child whose id
	 * equals its previousId, and it is not added when no such child exists.
	 */
	final BookmarkEntry insert(BookmarkEntry entry) {
		BookmarkEntry next = null;
		if (containsChild(entry)) {
			Logger.log("BookmarkFolder", "add entry which exist =" + entry);
		} else if (!entry.hasPrevious()) {
			next = insertAt(0, entry);
		} else {
			int previousId = entry.previousId;
			int pos = indexOfId(previousId);
			if (pos == -1) {
				Logger.log("BookmarkFolder", "can't insert for previous=" + previousId);
			} else {
				next = insertAt(pos + 1, entry);
			}
		}
		return next;
	}

	public final BookmarkFolder findFolder(String name) {
		for (BookmarkEntry entry : children) {
			if (entry.folder) {
				if (entry.title.equals(name)) {
					return (BookmarkFolder) entry;
				}
			}
		}
		return null;
	}

	/**
	 * Recurses into subfolders. The ignore instance is skipped by identity, and whether two URLs
	 * match is left to UrlUtils2.isSameHost.
	 */
	public final boolean hasDuplicateUrl(Bookmark ignore, String url) {
		search: for (BookmarkEntry entry : children) {
			if (entry.folder) {
				BookmarkFolder folder = (BookmarkFolder) entry;
				if (folder.hasDuplicateUrl(ignore, url)) {
					return true;
				}
				continue search;
			}
			Bookmark bookmark = (Bookmark) entry;
			if (bookmark != ignore && UrlUtils2.isSameHost(url, bookmark.url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares folder titles with String.equals, at this level and in nested folders; plain
	 * bookmarks are passed over.
	 */
	public final boolean hasDuplicateTitle(BookmarkFolder ignore, String name) {
		search: for (BookmarkEntry entry : children) {
			if (entry.folder) {
				BookmarkFolder folder = (BookmarkFolder) entry;
				if ((entry != ignore) && entry.title.equals(name) || folder.hasDuplicateTitle(ignore, name)) {
					return true;
				}
				continue search;
			}
		}
		return false;
	}

	final BookmarkEntry findByPrevious(int oldPrevious) {
		for (BookmarkEntry entry : children) {
			if (entry.previousId == oldPrevious) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * The follower is the child whose previousId equals the removed id, and it inherits the
	 * removed entry's previousId. For example, removing X from [A, X(prev 5), B(prev 9)] sets B's
	 * prev to 5 and returns B.
	 */
	final BookmarkEntry removeEntry(BookmarkEntry entry) {
		BookmarkEntry nextEntry = null;
		if (containsChild(entry)) {
			nextEntry = findByPrevious(entry.bookmarkId);
			if (nextEntry != null) {
				// link the following entry to the removed entry's previous one
				nextEntry.previousId = entry.previousId;
			}
			children.remove(entry);
		}
		return nextEntry;
	}

	/**
	 * A folder without an id (-1) stays enabled.
	 */
	final void setEnabled(boolean bool) {
		if (hasId()) {
			this.enabled = bool;
		}
	}

	final int indexOfChild(BookmarkEntry child) {
		return children.indexOf(child);
	}

	public final BookmarkEntry getChild(int pos) {
		return children.get(pos);
	}

	@Override
	public final int[] getChildIds() {
		int[] ids = new int[getChildCount()];
		Iterator<BookmarkEntry> iterator = children.iterator();
		int k = 0;
		while (iterator.hasNext()) {
			ids[k++] = iterator.next().bookmarkId;
		}
		return ids;
	}

	final boolean isValidId() {
		return hasId() && enabled;
	}

	/**
	 * Direct non-folder children only, in list order, as a read-only list.
	 */
	public final List<Bookmark> getBookmarks() {
		List<Bookmark> filtered = new LinkedList<Bookmark>();
		for (BookmarkEntry entry : children) {
			if (!entry.folder) {
				filtered.add((Bookmark) entry);
			}
		}
		return Collections.unmodifiableList(filtered);
	}

	/**
	 * Returns a copy, so changes to it do not reach the folder's children.
	 */
	public final List<BookmarkEntry> getChildren() {
		return new LinkedList<BookmarkEntry>(children);
	}

	public final int getChildCount() {
		return children.size();
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append("[");
		for (BookmarkEntry entry : children) {
			sb.append(entry.toString()).append(";");
		}
		sb.append("]");
		return sb.toString();
	}

}
