/*
 * Action bar callback that passes each scroll offset to AutoBarWebView.translateBar for the view
 * it was built with.
 */
package unnamed;

import com.opera.android.browser.webview.AutoBarWebView;

public final class AutoBarScrollCallback implements ActionBarCallback {
    final AutoBarWebView webView;

    public AutoBarScrollCallback(AutoBarWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onScroll(int scrollY) {
        AutoBarWebView.translateBar(this.webView, scrollY);
    }
}
