/*
 * Listener that makes its RecentSearchHistory rebuild its entry list from scratch each time the
 * history reports a change.
 */
package unnamed;

public final class HistoryObserver extends HistoryListener {
    final RecentSearchHistory history;

    private HistoryObserver(RecentSearchHistory recentSearchHistory) {
        this.history = recentSearchHistory;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    HistoryObserver(RecentSearchHistory recentSearchHistory, byte b) {
        this(recentSearchHistory);
    }

    @Override
    public final void onHistoryChanged() {
        this.history.refresh();
    }
}
