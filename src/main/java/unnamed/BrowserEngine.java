package unnamed;

/**
 * Engine behind a tab: the WebView, or a plugin's own fragment (boot overlay).
 */
public enum BrowserEngine {
    Webview,
    Plugin,
    /** The app's own pages (operaui:// URLs, such as the start page), shown by a PageBrowserView. */
    UiPage;

    /**
     * The engine that loads ordinary web pages.
     */
    public static BrowserEngine getFullBrowserType() {
        return Webview;
    }
}
