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
        BrowserTab tab = this.bridge.tab;
        if (tab.isReady()) {
            tab.webView.preload(this.url, this.mimeType);
        } else {
            // Not ready yet: remember the request for later.
            tab.pendingPreloadUrl = this.url;
            tab.pendingPreloadMimeType = this.mimeType;
        }
    }
}
