package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The suggestion sources behind the omnibox dropdown and the merged, ranked rows they give for the
 * current query. Local sources answer at once; server suggestions arrive later and are merged in.
 */
public abstract class SuggestionSettings {
    public final List<SearchResult> results = new ArrayList<SearchResult>();
    public String query = "";
    public final SearchEngineProvider searchEngineProvider;
    private final List<SuggestionProvider> providers = new ArrayList<SuggestionProvider>();
    private final AsyncSuggester serverSuggester;
    private final List<SearchResult> localResults = new ArrayList<SearchResult>();
    private final List<SearchResult> serverResults = new ArrayList<SearchResult>();

    protected SuggestionSettings(SearchEngineProvider provider) {
        this.searchEngineProvider = provider;
        if (FavoriteUrlSuggester.instance == null) {
            FavoriteUrlSuggester.instance = new FavoriteUrlSuggester();
        }
        this.providers.add(new TypedSuggestionProvider(TypedHistoryManager.getInstance()));
        this.providers.add(new BookmarkSuggester());
        this.providers.add(new CombinedFavoriteSuggester());
        this.providers.add(FavoriteUrlSuggester.instance);
        this.providers.add(new ExtendedFavoriteSuggester());
        this.providers.add(new ClipboardSuggester());
        this.providers.add(new HotWordsSuggester());
        this.serverSuggester = new LimitedSuggester(this, provider);
    }

    /**
     * Asks every source about the query. Server suggestions are asked for only when the active
     * engine serves the scope.
     */
    public final void search(String query, SearchScope scope) {
        this.query = query;
        this.localResults.clear();
        for (SuggestionProvider provider : this.providers) {
            if (provider.isEnabled()) {
                this.localResults.addAll(provider.suggest(query));
            }
        }
        this.serverResults.clear();
        if (this.serverSuggester.isEnabled() && this.searchEngineProvider.getActiveSearchEngine().supportsScope(scope)) {
            this.serverResults.addAll(this.serverSuggester.fetch(query));
        } else {
            SuggestionManager.cancel();
        }
        merge();
    }

    /**
     * Server suggestions for the current query have arrived.
     */
    final void onServerResults(List<SearchResult> suggestions) {
        this.serverResults.clear();
        this.serverResults.addAll(suggestions);
        merge();
    }

    /**
     * Ranks local and server rows together; the rows of one URL collapse into the best ranked, and
     * rows that have no row view (hot words) stay out of the list.
     */
    private void merge() {
        TreeSet<SearchResult> ranked = new TreeSet<SearchResult>(this.localResults);
        ranked.addAll(this.serverResults);
        this.results.clear();
        Set<String> urls = new HashSet<String>();
        for (SearchResult result : ranked) {
            if (SuggestionItemView2.getViewType(result) >= 0 && urls.add(result.getUrl())) {
                this.results.add(result);
            }
        }
        refresh();
    }

    public final void clear() {
        SuggestionManager.cancel();
        this.query = "";
        this.localResults.clear();
        this.serverResults.clear();
        this.results.clear();
        refresh();
    }

    public abstract void refresh();

    /**
     * Drops a pending server request; called when the dropdown closes.
     */
    public void release() {
        SuggestionManager.cancel();
    }
}
