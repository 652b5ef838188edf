/*
 * Ranks scored history hits by visit count, most visited first, with newer timestamps breaking
 * ties. Hits for the same URL compare equal, so a sorted set keeps one per URL.
 */
package unnamed;

import java.util.Comparator;

final class HistoryContentComparator implements Comparator {
    final HistoryContentSuggester owner;

    HistoryContentComparator(HistoryContentSuggester owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        ScoredItem<HistoryEntry2> l = (ScoredItem<HistoryEntry2>) left;
        ScoredItem<HistoryEntry2> r = (ScoredItem<HistoryEntry2>) right;
        HistoryEntry2 leftEntry = l.value;
        HistoryEntry2 rightEntry = r.value;
        if (leftEntry == rightEntry) {
            return 0;
        } else if (leftEntry.getUrl().equals(rightEntry.getUrl())) {
            return 0;
        } else {
            // e.g. 7 visits against 3 gives 4, negated to -1, so the left entry sorts first.
            long v0 = leftEntry.visitCount - rightEntry.visitCount;
            if (v0 == 0) {
                v0 = leftEntry.getTimestamp() - rightEntry.getTimestamp();
            }

            return -Long.signum(v0);
        }
    }


}
