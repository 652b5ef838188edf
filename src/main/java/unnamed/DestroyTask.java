package unnamed;

/**
 * Destroys a released tab's WebView after the current message, so callbacks in flight finish
 * first.
 */
final class DestroyTask implements Runnable {
    final WebviewBrowserView view;

    DestroyTask(WebviewBrowserView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.webView.destroy();
        WebviewBrowserView.instanceCount--;
    }
}
