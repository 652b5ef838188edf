/*
 * Bus subscriber bound to one AutoBarWebView. It posts a bar update whenever a layout, scroll-stop
 * or tab event changes the view's maximum scroll, and it forwards visibility flags as the
 * fullscreen state.
 */
package unnamed;

import com.opera.android.browser.webview.AutoBarWebView;

public final class AutoBarEventHandler {
    final AutoBarWebView webView;

    public AutoBarEventHandler(AutoBarWebView webView, byte b) {
        this(webView);
    }

    private AutoBarEventHandler(AutoBarWebView webView) {
        this.webView = webView;
    }

    @Subscribe
    public final void onLayoutChanged(LayoutChangedEvent event) {
        if (this.webView.updateMaxScroll()) {
            AutoBarWebView.postBarUpdate(this.webView);
        }
    }

    @Subscribe
    public final void onScrollStopped(ScrollStoppedEvent event) {
        // Unlike a layout change, a scroll stop posts no update while the bar is meant to stay
        // hidden.
        if (this.webView.updateMaxScroll() && !AutoBarWebView.isStayHidden(this.webView)) {
            AutoBarWebView.postBarUpdate(this.webView);
        }
    }

    @Subscribe
    public final void onVisibleFlag(VisibleFlag event) {
        this.webView.setFullscreen(event.visible);
    }

    @Subscribe
    public final void onBooleanTabEvent(BooleanTabEventB event) {
        if (this.webView.updateMaxScroll() && !AutoBarWebView.isStayHidden(this.webView)) {
            AutoBarWebView.postBarUpdate(this.webView);
        }
    }
}
