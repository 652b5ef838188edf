/*
 * Keeps a title-keyed store of bookmarks in step with the bookmark tree by acting as a tree
 * listener. The constructor and onReset fill it from the root folder's direct bookmarks and from
 * the bookmarks of its non-empty top-level folders. The add, move and remove callbacks then patch
 * the store one entry at a time.
 */
package unnamed;

final class BookmarkIndex implements TreeListener {

    final KeyedStore<Bookmark> bookmarks;

    BookmarkIndex() {
        bookmarks = new KeyedStore<Bookmark>();
        rebuild();
    }

    private void rebuild() {
        // Clearing first makes a rebuild replace the previous contents rather than add to them.
        bookmarks.clear();

        for (BookmarkEntry b : BookmarkManager.getInstance().rootFolder.getChildren()) {
            if (b.folder) {
                BookmarkFolder folder = (BookmarkFolder) b;
                if (folder.getChildCount() > 0) {
                    for (Bookmark bb : folder.getBookmarks()) {
                        bookmarks.put(bb.title, bb);
                    }
                }
            } else {
                Bookmark bookmark = (Bookmark) b;
                bookmarks.put(bookmark.title, bookmark);
            }
        }
    }

    @Override
    public final void onReset() {
        rebuild();
    }

    @Override
    public final void onItemAdded(BookmarkEntry entry) {
        // A folder added here is ignored, so its bookmarks reach the store only through a rebuild.
        if (!entry.folder) {
            bookmarks.put(entry.title, (Bookmark) entry);
        }
    }

    @Override
    public final void onItemMoved(BookmarkEntry oldEntry, BookmarkEntry newEntry) {
        if (!oldEntry.folder && !newEntry.folder) {
            Bookmark oldb = (Bookmark) oldEntry;
            Bookmark newb = (Bookmark) newEntry;
            // The store is re-keyed only when the title changes: the entry is removed by bookmark
            // and stored again under the new title.
            if (!oldb.title.equals(newb.title)) {
                bookmarks.remove(oldb);
                bookmarks.put(newb.title, oldb);
            }
        }
    }

    @Override
    public final void onItemRemoved(BookmarkEntry entry) {
        if (!entry.folder) {
            bookmarks.remove((Bookmark) entry);
        }
    }
}
