/*
 * Serves the base suggester's suggestions through the async fetch interface, with a fixed limit of
 * 15.
 */
package unnamed;

import java.util.List;

public final class LimitedSuggester extends BaseSuggester implements AsyncSuggester {
    public LimitedSuggester(SuggestionSettings settings, SearchEngineProvider provider) {
        super(settings, provider);
    }

    @Override
    protected final int getLimit() {
        return 15;
    }

    @Override
    public final List<SearchResult> fetch(String query) {
        // fetch returns the result of suggest directly.
        return suggest(query);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
