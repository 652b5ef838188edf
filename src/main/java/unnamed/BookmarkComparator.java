/*
 * Orders bookmarks for ranking, newest timestamp first, treating bookmarks with the same URL as
 * equal.
 */
package unnamed;

import java.util.Comparator;

final class BookmarkComparator implements Comparator {
    final BookmarkSuggester owner;

    BookmarkComparator(BookmarkSuggester owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        Bookmark l = (Bookmark) left;
        Bookmark r = (Bookmark) right;
        if (l == r) {
            return 0;
        } else {
            // Returning 0 for equal URLs makes a TreeSet built with this comparator keep only one
            // bookmark per URL.
            int cmp = l.url.compareTo(r.url);
            if (cmp == 0) {
                return 0;
            } else {
                long ts = l.timestamp - r.timestamp;
                // With equal timestamps the URL order stands, e.g. a before b.
                if (ts != 0) {
                    cmp = -Long.signum(ts);
                }

                return cmp;
            }
        }
    }
}
