/*
 * Runnable that sets an AutoBarWebView's top margin to the action bar height reported by
 * getActionBarHeight.
 */
package unnamed;

import com.opera.android.browser.webview.AutoBarWebView;

public final class AutoBarRefreshRunnable implements Runnable {
    final AutoBarWebView webView;

    public AutoBarRefreshRunnable(AutoBarWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        AutoBarWebView.setTopMargin(this.webView, AutoBarWebView.getActionBarHeight(this.webView));
    }
}
