/*
 * Callbacks for bookmark tree events: selection, loading, deletion, filter changes, refresh, and
 * opening a bookmark by id, URL and title.
 */
package unnamed;

import android.util.Pair;
import android.util.SparseArray;

import java.util.List;

interface BookmarkListener {

	void onEntrySelected(BookmarkEntry entry);

	void onEntriesLoaded(SparseArray<BookmarkEntry> entries);

	void onEntriesDeleted(List<BookmarkEntry> entries);

	void onEntryDeleted(BookmarkEntry entry);

	void onFilterChanged(List<Pair<String, Boolean>> filters);

	void onRefresh();

	void onBookmarkOpened(int bookmarkID, String url, String title);
}
