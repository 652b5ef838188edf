package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestions from the active engine's suggest server. A query is answered at once with
 * what the server last sent for that same query; the server's reply comes later (debounced, stale
 * replies dropped by SuggestionManager) and is handed to the settings, at most getLimit() rows.
 */
public abstract class BaseSuggester implements SearchCallback2 {
    private final SuggestionSettings settings;
    private final SearchEngineProvider provider;
    private String query = "";
    private List<SearchResult> suggestions = new ArrayList<SearchResult>();

    protected BaseSuggester(SuggestionSettings settings, SearchEngineProvider provider) {
        this.settings = settings;
        this.provider = provider;
    }

    protected abstract int getLimit();

    public List<SearchResult> suggest(String query) {
        if (!query.equals(this.query)) {
            this.query = query;
            this.suggestions = new ArrayList<SearchResult>();
        }
        this.provider.getActiveSearchEngine().search(query, this);
        return new ArrayList<SearchResult>(this.suggestions);
    }

    /**
     * Each reply line is either a JSON card (see SuggestionFactory) or a plain query; earlier
     * lines rank higher.
     */
    @Override
    public void onResults(String[] results) {
        List<SearchResult> list = new ArrayList<SearchResult>();
        for (int i = 0; i < results.length && list.size() < getLimit(); i++) {
            int position = results.length - i;
            SearchResult result = results[i].trim().startsWith("{")
                    ? SuggestionFactory.create(results[i], 0, position, false)
                    : new NormalSearchSuggestion(results[i], SuggestionConfig.OUPENG_SEARCH_CONTENT_BASE.value() + position);
            if (result != null) {
                list.add(result);
            }
        }
        this.suggestions = list;
        this.settings.onServerResults(list);
    }
}
