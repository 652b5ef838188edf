/*
 * Orders merged search results by SearchResult's own compareTo, for the sorted set used when the
 * combined bookmark suggester ranks them.
 */
package unnamed;

import java.util.Comparator;

final class CombinedComparator implements Comparator {
    final CombinedBookmarkSuggester owner;

    CombinedComparator(CombinedBookmarkSuggester owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        return ((SearchResult) left).compareTo((SearchResult) right);
    }
}
