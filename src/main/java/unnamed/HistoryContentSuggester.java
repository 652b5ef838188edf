/*
 * Finds history entries through the history content index and turns the ranked hits into history
 * suggestions. Relevance is a base plus the visit count. A separate base applies when the pushed
 * favorite manager finds a match for the entry's URL.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

class HistoryContentSuggester extends RankedSuggester {
    @Override
    protected final SearchResult toSuggestion(Object entry, int ignore) {
        ScoredItem<HistoryEntry2> item = (ScoredItem<HistoryEntry2>) entry;
        int base;
        if (PushedFavoriteManager.getInstance().findByTitle(item.value.getUrl()) != null) {
            base = SuggestionConfig.FAVORITE_HISTORY_CONTENT_BASE.value();
        } else {
            base = SuggestionConfig.HISTORY_CONTENT_BASE.value();
        }

        // e.g. a base of 500 with 3 visits gives 503.
        int relevance = base + item.value.visitCount;

        return new HistorySuggestion(item.value, relevance);
    }

    @Override
    protected final Comparator<ScoredItem<HistoryEntry2>> comparator() {
        return new HistoryContentComparator(this);
    }

    @Override
    protected List<ScoredItem<HistoryEntry2>> candidates(String text) {
        return HistoryStore.getInstance().contentIndex.search(text);
    }
}
