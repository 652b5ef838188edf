/*
 * Forwards bookmark storage callbacks to the BookmarkManager. Loading puts the root folder into
 * the id map, builds the tree, then publishes the map; a refresh checks the default bookmarks and
 * reports the load. The other callbacks record changes with the manager's syncer and flush it, and
 * do nothing when no syncer is set.
 */
package unnamed;

import android.util.Pair;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.List;

final class ModelListenerAdapter implements BookmarkListener {
	private ModelListenerAdapter(BookmarkManager manager) {
		this.manager = manager;
	}

	ModelListenerAdapter(BookmarkManager manager, byte ignored) {
		this(manager);
	}
	
	final BookmarkManager manager;

	@Override
	public final void onRefresh() {
		BookmarkManager.checkDefaultBookmarks(manager);
		BookmarkManager.notifyLoaded(manager);
	}

	@Override
	public final void onBookmarkOpened(int bookmarkId, String title, String url) {
		if (manager.syncer == null || (title == null && url == null)) return;
		// Bit flags of the fields that changed
		int changedFields = 0x10;
		if (title != null) changedFields |= 2;
		if (url != null) changedFields |= 4;
		manager.syncer.setFlags(bookmarkId, changedFields);
		manager.syncer.flush();
	}

	@Override
	public final void onEntriesLoaded(SparseArray<BookmarkEntry> bookmartMap) {
		// The root goes in under key -1 before buildTree runs, and the map is published only after
		// the tree is built.
		bookmartMap.put(-1, manager.rootFolder);
		BookmarkManager.buildTree(manager, bookmartMap);
		manager.bookmarksById = bookmartMap;
	}

	@Override
	public final void onEntrySelected(BookmarkEntry entry) {
		if (manager.syncer == null) return;
		manager.syncer.addItem(entry.bookmarkId);
		manager.syncer.flush();
	}

	@Override
	public final void onFilterChanged(List<Pair<String, Boolean>> tags) {
		if (manager.syncer == null) return;
		Iterator<Pair<String, Boolean>> iterator = tags.iterator();
		while (iterator.hasNext()) {
			Pair<String, Boolean> info = iterator.next();
			manager.syncer.addItemWithFlag(info.first, info.second);
		}
		manager.syncer.flush();
	}

	@Override
	public final void onEntryDeleted(BookmarkEntry entry) {
		if (manager.syncer == null) return;
		// 17 is 0x10 combined with the 1 bit.
		manager.syncer.setFlags(entry.bookmarkId, 17);
		manager.syncer.flush();
	}

	@Override
	public final void onEntriesDeleted(List<BookmarkEntry> entries) {
		if (manager.syncer == null) return;
		Iterator<BookmarkEntry> iterator = entries.iterator();
		while (iterator.hasNext()) {
			BookmarkEntry entry = iterator.next();
			manager.syncer.removeItem(entry.bookmarkId);
		}
		manager.syncer.flush();
	}
}
