/*
 * Presents one history entry as a non-query suggestion that shows its title, or the decoded URL
 * when there is no title.
 */
package unnamed;

import android.text.TextUtils;

public final class HistorySuggestion extends SearchResult {
    private final HistoryEntry2 entry;
    private final int relevance;

    public HistorySuggestion(HistoryEntry2 entry, int relevance) {
        // Delegates to the private constructor, and the byte argument only selects that overload.
        this(entry, relevance, (byte) 0);
    }

    private HistorySuggestion(HistoryEntry2 entry, int relevance, byte dummy) {
        super(false);
        this.entry = entry;
        this.relevance = relevance;
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.HISTORY;
    }

    @Override
    public final String getDisplayText() {
        String title = entry.getTitle();
        // TextUtils.isEmpty treats null and empty titles alike, so either falls back to the
        // decoded URL.
        return TextUtils.isEmpty(title) ? UrlUtils2.getDecodedUrl(entry.getUrl()) : title;
    }

    @Override
    public final String getUrl() {
        return entry.getUrl();
    }

    @Override
    public final boolean isSearchQuery() {
        return false;
    }

    @Override
    public final int getRelevance() {
        return relevance;
    }
}
