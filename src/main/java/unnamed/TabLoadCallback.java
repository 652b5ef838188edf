package unnamed;

/**
 * Passes a tab's page capture on to the caller's callback.
 */
final class TabLoadCallback implements LoadCallback {
    final BrowserTab tab;
    final LoadCallback callback;

    TabLoadCallback(BrowserTab tab, LoadCallback callback) {
        this.tab = tab;
        this.callback = callback;
    }

    @Override
    public final void onResult(PageLoadResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
