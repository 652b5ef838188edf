package unnamed;

/**
 * An address-bar suggestion for a pushed top site (TopUrl): it shows the site's title and opens
 * its url.
 */
public final class TopUrlSuggestion extends SearchResult {
    private final TopUrl topUrl;

    public TopUrlSuggestion(TopUrl topUrl) {
        super(false);
        this.topUrl = topUrl;
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.TYPED;
    }

    @Override
    public final String getUrl() {
        return this.topUrl.url;
    }

    @Override
    public final String getDisplayText() {
        return this.topUrl.title;
    }
}
