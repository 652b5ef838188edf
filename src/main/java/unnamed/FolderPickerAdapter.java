/*
 * Receives the folder picker's result for the panel's move action. Picking a folder moves every
 * bookmark from getAllBookmarks into it in one call, refreshes all folders and shows a toast. The
 * panel then refreshes its empty view and leaves edit mode even when nothing was moved. Dismissing
 * the picker does nothing.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class FolderPickerAdapter implements FolderPickerListener {
	final BookmarkPanel owner;
	
	FolderPickerAdapter(BookmarkPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPickerDismissed() {
	}

	@Override
	public final void onFolderPicked(BookmarkFolder folder) {
		BookmarkManager mgr = owner.bookmarks;
		List<Bookmark> bookmarks = mgr.getAllBookmarks();
	    if (!bookmarks.isEmpty()) {
	    	Iterator<Bookmark> iterator = bookmarks.iterator();
	    	List<Integer> ids = new LinkedList<Integer>();
	    	while (iterator.hasNext()) {
	    		ids.add(iterator.next().bookmarkId);
			}
			mgr.moveItems(ids, folder.bookmarkId, true);
			mgr.updateAllFolders();
			mgr.showToastById(R.string.toast_bookmarks_moved);
	    }
	    owner.updateEmptyView();
		owner.setEditMode(false);
	}
}
