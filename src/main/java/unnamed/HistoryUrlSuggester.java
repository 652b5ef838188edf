/*
 * Suggests history entries whose URL key in the history store starts with the typed text once its
 * protocol prefix is stripped, ranked by visits and recency. Relevance is baseScore plus the visit
 * count, and subclasses set baseScore and may replace candidates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

class HistoryUrlSuggester extends RankedSuggester {
    protected int baseScore;

    protected HistoryUrlSuggester() {
        super();
        baseScore = SuggestionConfig.HISTORY_URL_BASE.value();
    }

    @Override
    protected final SearchResult toSuggestion(Object entry, int ignore) {
        HistoryEntry2 item = (HistoryEntry2) entry;
        int relevance = baseScore + item.visitCount;
        return new HistorySuggestion(item, relevance);
    }

    @Override
    protected final Comparator<HistoryEntry2> comparator() {
        return new HistoryUrlComparator(this);
    }

    @Override
    protected List<HistoryEntry2> candidates(String text) {
        String prefix = UrlUtils2.stripProtocolPrefix(text);
        SortedMap<String, HistoryEntry2> map =
                HistoryStore.getInstance().urlMap.tailMap(prefix);
        List<HistoryEntry2> list = new ArrayList<HistoryEntry2>();
        for (Map.Entry<String, HistoryEntry2> entry : map.entrySet()) {
            // Keys past the prefix run fail this test and are skipped, e.g. prefix ab keeps abc
            // and abd but not b.
            if (entry.getKey().startsWith(prefix)) {
                list.add(entry.getValue());
            }
        }

        return list;
    }
}
