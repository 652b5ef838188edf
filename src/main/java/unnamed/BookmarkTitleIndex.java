/*
 * Keeps a text index of bookmarks keyed by their URL in US-locale lower case and keeps it in step
 * with the bookmark tree as a listener. A rebuild reads the root folder's direct bookmarks and the
 * bookmarks of its non-empty top-level folders, and the callbacks then add, re-key or remove
 * single entries.
 */
package unnamed;

import java.util.Locale;

final class BookmarkTitleIndex implements TreeListener {
    final TextIndex<Bookmark> titleIndex;

    BookmarkTitleIndex() {
        titleIndex = new TextIndex<Bookmark>();
        rebuild();
    }

    private void rebuild() {
        titleIndex.clear();
        for (BookmarkEntry b : BookmarkManager.getInstance().rootFolder.getChildren()) {
            if (b.folder) {
                BookmarkFolder folder = (BookmarkFolder) b;
                // Empty folders are skipped without asking them for bookmarks.
                if (folder.getChildCount() > 0) {
                    for (Bookmark bb : folder.getBookmarks()) {
                        titleIndex.add(bb.url.toLowerCase(Locale.US), bb);
                    }
                }
            } else {
                Bookmark bookmark = (Bookmark) b;
                titleIndex.add(bookmark.url.toLowerCase(Locale.US), bookmark);
            }
        }
    }

    @Override
    public final void onReset() {
        rebuild();
    }

    @Override
    public final void onItemAdded(BookmarkEntry entry) {
        if (!entry.folder) {
            Bookmark b = (Bookmark) entry;
            titleIndex.add(b.url.toLowerCase(Locale.US), b);
        }
    }

    @Override
    public final void onItemMoved(BookmarkEntry oldEntry, BookmarkEntry newEntry) {
        if (!oldEntry.folder && !newEntry.folder) {
            Bookmark oldb = (Bookmark) oldEntry;
            Bookmark newb = (Bookmark) newEntry;
            // The case-insensitive check matches the lowercased keys, so a change only in letter
            // case leaves the index as it is.
            if (!oldb.url.equalsIgnoreCase(newb.url)) {
                // The old key is removed before the new one is added, and the object stored under
                // the new key is oldb, the one the index already held.
                titleIndex.remove(oldb.url.toLowerCase(Locale.US));
                titleIndex.add(newb.url.toLowerCase(Locale.US), oldb);
            }
        }
    }

    @Override
    public final void onItemRemoved(BookmarkEntry entry) {
        if (!entry.folder) {
            // Removal goes by the lowercased URL key, not by the bookmark object.
            titleIndex.remove(((Bookmark) entry).url.toLowerCase(Locale.US));
        }
    }
}
