package unnamed;

/**
 * The page a tab shows, as a history entry, for a WebView whose back/forward list is still empty.
 */
final class CurrentHistoryItem implements HistoryItem {
    final WebviewBrowserView view;

    CurrentHistoryItem(WebviewBrowserView view) {
        this.view = view;
    }

    @Override
    public final int getIndex() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return view.getCurrentUrl();
    }

    @Override
    public final String getOriginalUrl() {
        final String original = view.webView.getOriginalUrl();
        return original != null ? original : getUrl();
    }

    @Override
    public final String getTitle() {
        return view.pageTitle != null ? view.pageTitle : "";
    }

    @Override
    public final boolean isLoaded() {
        return true;
    }
}
