/*
 * Presents one pushed favorite as a non-query suggestion that shows its title and opens its URL,
 * with a relevance set by its creator.
 */
package unnamed;

public final class FavoriteSuggestion extends SearchResult {
    private final DisplayItem item;
    private final int relevance;

    /**
     * The two-argument form marks the result as not extended.
     */
    public FavoriteSuggestion(DisplayItem favorite, int relevance) {
        this(favorite, relevance, false);
    }

    public FavoriteSuggestion(DisplayItem favorite, int relevance, boolean extended) {
        // The extended flag goes to the base class, and ExtendedFavoriteSuggester passes true.
        super(extended);
        this.item = favorite;
        this.relevance = relevance;
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.FAVORITE;
    }

    @Override
    public final String getDisplayText() {
        return item.getTitle();
    }

    @Override
    public final String getUrl() {
        return item.getUrl();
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
