/*
 * Matches history URLs through one text index shared by all instances, in place of the prefix
 * scan, and uses its own base score.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

final class IndexedHistoryUrlSuggester extends HistoryUrlSuggester {
    private static HistoryUrlIndex sharedIndex;

    public IndexedHistoryUrlSuggester() {
        baseScore = SuggestionConfig.OUPENG_HISTORY_URL_BASE.value();
        // Only the first instance creates the index and registers it for events on the main
        // thread.
        if (sharedIndex == null) {
            sharedIndex = new HistoryUrlIndex();
            EventDispatcher.register(sharedIndex, EventThread.Main);
        }
    }

    @Override
    protected final List<HistoryEntry2> candidates(String text) {
        text = text.toLowerCase(Locale.US);
        return sharedIndex.index.search(text);
    }
}
