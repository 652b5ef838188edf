/*
 * Merges substring matches on history content with indexed history-URL matches into one ranked
 * list. Both sub-suggesters return finished results. The inherited rank step sorts them by
 * SearchResult order, trims them to the limit, and passes them through toSuggestion unchanged.
 */
package unnamed;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class CombinedFavoriteSuggester extends RankedSuggester {
    private final HistoryContentSubstringSuggester historyContents = new HistoryContentSubstringSuggester();
    private final IndexedHistoryUrlSuggester historyUrls = new IndexedHistoryUrlSuggester();

    @Override
    protected final SearchResult toSuggestion(Object suggestion, int position) {
        return (SearchResult) suggestion;
    }

    @Override
    protected final Comparator<SearchResult> comparator() {
        return new CombinedFavoriteComparator(this);
    }

    @Override
    protected final List<SearchResult> candidates(String text) {
        List<SearchResult> objects = new LinkedList<SearchResult>();
        // Content matches go in first, so they are the ones kept when results compare equal.
        objects.addAll(historyContents.suggest(text));
        objects.addAll(historyUrls.suggest(text));
        return objects;
    }

    @Override
    public final void setLimit(int limit) {
        // Both sub-suggesters get the same limit, so neither returns more than the merged list can
        // hold.
        historyContents.setLimit(limit);
        historyUrls.setLimit(limit);
        super.setLimit(limit);
    }

    @Override
    public final List suggest(String text) {
        return super.suggest(text);
    }

    @Override
    public final boolean isEnabled() {
        return super.isEnabled();
    }
}
