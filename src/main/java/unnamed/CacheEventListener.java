/*
 * Mirrors bookmark tree changes into the icon cache: each bookmark registers a TabCacheKey on its
 * URL, and removing a bookmark drops that key. Folders are never registered themselves. A reset
 * walks the root and the folders directly under it.
 */
package unnamed;

final class CacheEventListener implements TreeListener {

    final IconCache owner;

    private CacheEventListener(IconCache iconcache) {
        owner = iconcache;
    }

    @Override
    public final void onReset() {
        // Takes bookmarks from the root directly and from each root folder through getBookmarks;
        // empty folders are skipped.
        for (BookmarkEntry bookmarkentry : BookmarkManager.getInstance().rootFolder.getChildren()) {
            if (bookmarkentry.folder) {
                BookmarkFolder bookmarkfolder = (BookmarkFolder) bookmarkentry;
                if (bookmarkfolder.getChildCount() > 0) {
                    for (Bookmark bookmark : bookmarkfolder.getBookmarks()) {
                        owner.addTab(bookmark);
                    }
                }
                continue;
            }
            owner.addTab((Bookmark) bookmarkentry);
        }
    }

    @Override
    public final void onItemAdded(BookmarkEntry e) {
        if (!e.folder) {
            owner.addTab((Bookmark) e);
        }
    }

    @Override
    public final void onItemMoved(BookmarkEntry bookmarkentry, BookmarkEntry bookmarkentry1) {
        if (!bookmarkentry.folder && !bookmarkentry1.folder) {
            Bookmark oldBookmark = (Bookmark) bookmarkentry;
            Bookmark newBookmark = (Bookmark) bookmarkentry1;
            // The key built from the old bookmark matches by bookmark id, so it removes the key
            // registered under the old URL. The same bookmark is then registered again under the
            // new URL.
            owner.removeCallback(oldBookmark.url, new TabCacheKey(oldBookmark));
            owner.addTab(oldBookmark, newBookmark.url);
        }
    }

    @Override
    public final void onItemRemoved(BookmarkEntry e) {
        if (!e.folder) {
            Bookmark bookmark = (Bookmark) e;
            owner.removeCallback(bookmark.url, new TabCacheKey(bookmark));
        }
    }

    /**
     * The byte argument is ignored.
     */
    CacheEventListener(IconCache iconcache, byte b) {
        this(iconcache);
    }
}
