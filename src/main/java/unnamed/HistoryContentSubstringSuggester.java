/*
 * Ranks history entries found by substring search of the content index in place of the default
 * search.
 */
package unnamed;

import java.util.List;

public final class HistoryContentSubstringSuggester extends HistoryContentSuggester {
    @Override
    protected final List<ScoredItem<HistoryEntry2>> candidates(String text) {
        return HistoryStore.getInstance().contentIndex.searchSubstring(text);
    }
}
