/*
 * Two providers, one per search scope. Each looks up SearchEngineManager's currently selected
 * engine for its scope on every call, so it sees selection changes at once.
 */
package unnamed;

enum DefaultSearchEngineProvider implements SearchEngineProvider {
    OMNI_BAR_SEACH_ENGINE_PROVIDER(SearchScope.OMNI_BAR),
    SEARCH_VIEW_SEACH_ENGINE_PROVIDER(SearchScope.SEARCH_VIEW);
    
    SearchScope mLocation;

    private DefaultSearchEngineProvider(SearchScope location) {
        this.mLocation = location;
    }

    @Override
    public final SearchEngine getActiveSearchEngine() {
        return SearchEngineManager.getInstance().getSelectedEngine(this.mLocation);
    }
}
