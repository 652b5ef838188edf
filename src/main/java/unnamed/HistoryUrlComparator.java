/*
 * Orders history entries with most visits first and newer timestamps breaking ties. Same-URL
 * entries compare equal, so a sorted set keeps one per URL.
 */
package unnamed;

import java.util.Comparator;

final class HistoryUrlComparator implements Comparator {
    final HistoryUrlSuggester owner;

    HistoryUrlComparator(HistoryUrlSuggester owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        HistoryEntry2 l = (HistoryEntry2) left;
        HistoryEntry2 r = (HistoryEntry2) right;
        if (l == r) {
            return 0;
        } else if (l.getUrl().equals(r.getUrl())) {
            return 0;
        } else {
            long v0 = l.visitCount - r.visitCount;
            if (v0 == 0) {
                v0 = l.getTimestamp() - r.getTimestamp();
            }

            // Negating the sign puts larger visit counts and later timestamps first.
            return -Long.signum(v0);
        }
    }
}
