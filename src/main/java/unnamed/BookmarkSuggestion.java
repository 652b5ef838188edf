/*
 * Wraps one bookmark as a non-query result that shows its title, opens its URL and carries a
 * relevance fixed by its creator.
 */
package unnamed;

public final class BookmarkSuggestion extends SearchResult {
    private final Bookmark bookmark;
    /**
     * Public and non-final, so code holding the suggestion can change its rank after creation.
     */
    public int relevance;

    public BookmarkSuggestion(Bookmark bookmark, int relevance) {
        // Passes true to the base constructor, as extended favorite results do.
        super(true);
        this.bookmark = bookmark;
        this.relevance = relevance;
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.OUPENG_BOOKMARK;
    }

    @Override
    public final String getDisplayText() {
        return bookmark.title;
    }

    @Override
    public final String getUrl() {
        return bookmark.url;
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
