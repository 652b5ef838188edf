package unnamed;

/**
 * Engine behind a tab: the WebView, or a plugin's own fragment (boot overlay).
 */
public enum BrowserEngine {
    Webview,
    Plugin;

    /**
     * The engine that loads ordinary web pages.
     */
    public static BrowserEngine getFullBrowserType() {
        return Webview;
    }
}
