package unnamed;

import java.util.Comparator;

/**
 * A bookmark: a titled URL in a folder, with the number of times it was visited. A placeholder
 * is a Bookmark with id -2 that stands for an empty folder's only row in the bookmark list.
 */
public final class Bookmark extends BookmarkEntry {
    private static final int PLACEHOLDER_ID = -2;

    /**
     * Most visited first, then newest first.
     */
    public static final Comparator<Bookmark> COMPARATOR = new Comparator<Bookmark>() {
        @Override
        public int compare(Bookmark left, Bookmark right) {
            if (left.visitCount != right.visitCount) {
                return left.visitCount > right.visitCount ? -1 : 1;
            }
            return Long.compare(right.timestamp, left.timestamp);
        }
    };

    public String url;
    public int visitCount;

    public Bookmark(int id, String uuid, int parent, String title, String url, long timestamp,
            int previous) {
        super(id, uuid, parent, title, false, timestamp, previous);
        this.url = url;
    }

    public Bookmark(int id, int parent, String title, String url) {
        super(id, parent, title, false);
        this.url = url;
    }

    public static boolean isPlaceholder(BookmarkEntry entry) {
        return entry.bookmarkId == PLACEHOLDER_ID;
    }

    /**
     * The row shows text as its title and has no URL.
     */
    public static Bookmark createPlaceholder(int parentId, String text) {
        return new Bookmark(PLACEHOLDER_ID, parentId, text, "");
    }
}
