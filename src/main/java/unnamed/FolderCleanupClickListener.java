/*
 * Carries out the delete confirmed in the panel's cleanup dialog. On the positive button it
 * gathers the bookmarks from getAllBookmarks and the selected top-level folders, and removes them
 * by id in one call. It then shows a toast, refreshes the empty view and leaves edit mode. The
 * dialog is dismissed for every button.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class FolderCleanupClickListener implements DialogInterface.OnClickListener {
	final BookmarkPanel owner;
	final SettingsDialog dialog;
	
	FolderCleanupClickListener(BookmarkPanel owner, SettingsDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			BookmarkManager mgr = owner.bookmarks;

			List<Bookmark> bookmarks = mgr.getAllBookmarks();
			List<BookmarkFolder> folders = new LinkedList<BookmarkFolder>();
			
			Iterator<BookmarkEntry> entries = mgr.rootFolder.getChildren().iterator();
			while (entries.hasNext()) {
				BookmarkEntry entry = entries.next();
				if (!entry.folder) continue;
				BookmarkFolder folder = (BookmarkFolder)entry;
				if (folder.isSelected()) folders.add(folder);
			}
				
		    // Bookmark ids go first, then folder ids. The toast names folders if any were
		    // selected, otherwise it gives the bookmark count taken before removal.
		    if (!bookmarks.isEmpty() || !folders.isEmpty()) {
		    	int size = bookmarks.size();
		    	Iterator<Bookmark> bookmarkIterator = bookmarks.iterator();
		    	List<Integer> ids = new LinkedList<Integer>();
		    	while (bookmarkIterator.hasNext()) {
		    		ids.add(bookmarkIterator.next().bookmarkId);
				}

		    	Iterator<BookmarkFolder> folderIterator = folders.iterator();
		    	while (folderIterator.hasNext()) {
		    		ids.add(folderIterator.next().bookmarkId);
				}
		    	
				mgr.removeItems(ids, true);
				if (folders.size() > 0)
					mgr.showToastById(R.string.toast_folders_removed);
		    	else
		    		mgr.showToast(BookmarkManager.appContext().getString(R.string.toast_bookmarks_removed, size));
		    }
		    owner.updateEmptyView();
		    owner.setEditMode(false);
		}
		this.dialog.dismiss();
	}
}
