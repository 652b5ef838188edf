/*
 * A main-thread step that starts a preload on the tab's web view, or stores the request on the
 * view while the view has no URL yet.
 */
package unnamed;

final class PreloadTask implements Runnable {
    final String mimeType;
    final JsBridge bridge;
    final String url;

    PreloadTask(JsBridge jsBridge, String str, String str2) {
        this.bridge = jsBridge;
        this.url = str;
        this.mimeType = str2;
    }

    @Override
    public final void run() {
        WebviewBrowserView tab = this.bridge.tab;
        // A null URL means the view is not ready. Each new request overwrites the pending fields,
        // so only the latest request waits.
        if (tab.webView.getUrl() != null) {
            tab.webView.preload(this.url, this.mimeType);
        } else {
            // Not ready yet: remember the request for later.
            tab.webView.pendingPreloadUrl = this.url;
            tab.webView.pendingPreloadMimeType = this.mimeType;
        }
    }
}
