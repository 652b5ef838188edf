/*
 * Keeps the panel's flat row list in step with changes to the bookmark tree. A reset rebuilds all
 * rows, and additions and removals patch the rows at the affected position. Each of these then
 * notifies the adapter and refreshes the empty view; a move only notifies the adapter.
 */
package unnamed;

final class BookmarkTreeListener implements TreeListener {
	private BookmarkTreeListener(BookmarkPanel panel) {
		this.panel = panel;
	}

	BookmarkTreeListener(BookmarkPanel panel, byte ignored) {
		this(panel);
	}

	final BookmarkPanel panel;
	
	@Override
	public final void onReset() {
		panel.rebuildVisibleItems();
	    panel.adapter.notifyDataSetChanged();
	    panel.updateEmptyView();
	}

	@Override
	public final void onItemAdded(BookmarkEntry e) {
		// Entries already listed are ignored. A bookmark whose parent has isValidId() true gets no
		// row.
		if (panel.visibleItems.contains(e)) return;
		
		BookmarkFolder rootFolder = panel.bookmarks.rootFolder;
		BookmarkFolder parent = panel.bookmarks.getParentFolder(e);
		if (!e.folder && parent.isValidId()) return;
		
		int index = 0;
		
		// At root level the row goes right after the previous sibling and the rows listed below
		// it. Example: a previous folder at row 4 with 3 listed bookmarks gives 4 + 3 + 1 = 8, and
		// an empty listed folder counts its placeholder as 1. An entry with no previous sibling
		// goes at row 0.
		if (parent == rootFolder) {
			// Insert after the previous entry and the rows listed below it
			if (e.hasPrevious()) {
				BookmarkEntry previous = panel.bookmarks.getItem(e.previousId);
				index = panel.visibleItems.indexOf(previous);
				if (index < 0) return;
				if (previous.folder) {
					BookmarkFolder f = (BookmarkFolder) previous;
					if (!f.isValidId())
						index += f.getChildCount() > 0 ?
								f.getChildCount() : 1;
				}
				++index;
			}
		} else {
			// Inside a folder, the row is the parent's row plus the child's position plus one, so
			// child 0 of a folder at row 2 goes to row 3.
			int i = panel.visibleItems.indexOf(parent);
			if (i < 0) return;
			index = i + (parent.indexOfChild(e) + 1);
		}	
				
		panel.insertItem(index, e);		
	    panel.adapter.notifyDataSetChanged();
	    panel.updateEmptyView();
	}

	@Override
	public final void onItemMoved(BookmarkEntry e, BookmarkEntry targetFolder) {
	    panel.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemRemoved(BookmarkEntry e) {
		// Unlisted entries only trigger a refresh. A removed folder takes its listed bookmarks or
		// its placeholder with it. A bookmark whose non-root, listed parent now has no children
		// leaves a placeholder in its row.
		int index = panel.visibleItems.indexOf(e);
		if (index >= 0) {
			panel.visibleItems.remove(index);
			if (e.folder) {
				BookmarkFolder folder = (BookmarkFolder)e;
				if (folder.getChildCount() > 0) {
					panel.visibleItems.removeAll(folder.getBookmarks());
				} else if (index < panel.visibleItems.size()) {
					BookmarkEntry child = panel.visibleItems.get(index);
					if (Bookmark.isPlaceholder(child) && child.parentId == folder.bookmarkId) {
						panel.visibleItems.remove(index);
					}
				}
			} else {
				BookmarkFolder parent = panel.bookmarks.getParentFolder(e);
				if (parent != panel.bookmarks.rootFolder && parent.getChildCount() == 0 && !parent.isValidId()) {
					panel.visibleItems.add(index, panel.createPlaceholderBookmark(parent.bookmarkId));
				}
			}
		}
		
		panel.adapter.notifyDataSetChanged();
	    panel.updateEmptyView();
	}
}
