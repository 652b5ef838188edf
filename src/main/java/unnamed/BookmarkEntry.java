/*
 * Base node of the bookmark tree, holding an id, UUID, parent id, title and timestamp; siblings
 * are ordered by previousId, which names the entry just before this one, with -1 marking the
 * first.
 */
package unnamed;

import java.util.Locale;
import java.util.UUID;

public abstract class BookmarkEntry {
	// ID of the BookmarkEntry is a unique identifier for an entry
	public int bookmarkId;
	public final String uuid;
	public int parentId;
	public String title;

	private boolean selected;
	public final boolean folder;
	/**
	 * -1 means no predecessor, so hasPrevious is false and the entry sits first among its
	 * siblings.
	 */
	public int previousId = -1;

	public long timestamp;

	BookmarkEntry(int id, int parent, String title, boolean folder) {
		this(id, UUID.randomUUID().toString().toUpperCase(Locale.US), parent, title, folder, 0, -1);
	}

	BookmarkEntry(int id, String uuid, int parent, String title, boolean folder, long timestamp,
			int previous) {
		this.bookmarkId = id;
		this.uuid = uuid;
		this.parentId = parent;
		this.title = title;
		this.folder = folder;
		// A timestamp of 0 or less, which the short constructor passes, is replaced by the current
		// time.
		this.timestamp = (timestamp > 0 ? timestamp : System.currentTimeMillis());
		this.previousId = previous;
	}

	final boolean isSelected() {
		return isValidId() && selected;
	}

	final void setSelected(boolean select) {
		if (isValidId()) {
			selected = select;
		}
	}

	/**
	 * Ids -1 and -2 never hold a selection: setSelected ignores them and isSelected reports false.
	 * Because this method is private, these two always use it, even for folders, which declare
	 * their own isValidId.
	 */
	private boolean isValidId() {
		return bookmarkId != -1 && bookmarkId != -2;
	}

	final boolean hasPrevious() {
		return previousId != -1;
	}

	public int[] getChildIds() {
		return new int[0];
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("(");
		sb.append("id=");
		sb.append(bookmarkId);
		sb.append(",");
		sb.append("isFolder=");
		sb.append(folder);
		sb.append(",");
		sb.append("title=");
		sb.append(title);
		sb.append(",");
		sb.append("previous=");
		sb.append(previousId);
		sb.append(",");
		sb.append("parent=");
		sb.append(parentId);
		sb.append(")");
		return sb.toString();
	}

}
