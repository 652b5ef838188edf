/*
 * Presents a typed domain as a non-query suggestion with a fixed relevance of 700, opened over
 * http.
 */
package unnamed;

public final class TypedUrlSuggestion extends SearchResult {
    private String text;
    private int relevance;

    public TypedUrlSuggestion(String text) {
        super(false);
        this.text = text;
        this.relevance = 700;
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.TYPED;
    }

    @Override
    public final String getDisplayText() {
        return text;
    }

    @Override
    public final String getUrl() {
        return "http://" + text;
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
