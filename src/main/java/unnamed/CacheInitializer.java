/*
 * Posted by the IconCache constructor to seed the cache. Each bookmark in the root and its folders
 * gets a TabCacheKey, then each history position gets an IdCacheKey for its URL. Only keys are
 * registered here; no bitmaps are loaded.
 */
package unnamed;

final class CacheInitializer implements Runnable {

    final IconCache owner;

    CacheInitializer(IconCache iconcache) {
        owner = iconcache;
    }

    @Override
    public final void run() {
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

        HistoryStore.getInstance();
        for (int p : HistoryStore.getPositions()) {
            HistoryStore.getInstance();
            owner.loadBundledIcon(p, HistoryStore.getUrl(p));
        }
    }
}
