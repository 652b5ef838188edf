/*
 * Runnable posted when an engine config fails to parse; restores the saved search-view selection,
 * then the omnibar selection, which falls back to the search view's.
 */
package unnamed;

final class ResetSelectionTask implements Runnable {
    final SearchEngineManager owner;

    ResetSelectionTask(SearchEngineManager searchEngineManager) {
        this.owner = searchEngineManager;
    }

    @Override
    public final void run() {
        owner.restoreSelection(SearchScope.SEARCH_VIEW, owner.findEngineForScope(SearchScope.SEARCH_VIEW));
        owner.restoreSelection(SearchScope.OMNI_BAR, owner.getSelectedEngine(SearchScope.SEARCH_VIEW));
    }
}
