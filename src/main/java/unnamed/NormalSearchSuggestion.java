package unnamed;

import org.json.JSONObject;

/**
 * A plain query offered by the suggest server (template 0): tapping it searches for the text.
 */
final class NormalSearchSuggestion extends SearchResult {
    private final String content;
    private final int relevance;

    NormalSearchSuggestion(String content, int relevance) {
        super(false);
        this.content = content;
        this.relevance = relevance;
    }

    /**
     * The query text of a server suggestion, or "" when it has none.
     */
    static String extractContent(JSONObject json) {
        return json.optString("content", "");
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.SEARCH_SUGGESTION;
    }

    @Override
    public final String getDisplayText() {
        return this.content;
    }

    @Override
    public final String getUrl() {
        return this.content;
    }

    @Override
    public final boolean isSearchQuery() {
        return true;
    }

    @Override
    public final int getRelevance() {
        return this.relevance;
    }
}
