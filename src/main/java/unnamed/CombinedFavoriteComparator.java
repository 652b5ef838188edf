/*
 * Orders merged search results by SearchResult's own compareTo, for the sorted set used when the
 * combined favorite suggester ranks them.
 */
package unnamed;

import java.util.Comparator;

final class CombinedFavoriteComparator implements Comparator {
    final CombinedFavoriteSuggester owner;

    CombinedFavoriteComparator(CombinedFavoriteSuggester owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        return ((SearchResult) left).compareTo((SearchResult) right);
    }
}
