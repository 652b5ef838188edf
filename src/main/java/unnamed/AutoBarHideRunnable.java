/*
 * Runnable that hides the bar of an AutoBarWebView by setting its top margin to zero.
 */
package unnamed;

import com.opera.android.browser.webview.AutoBarWebView;

public final class AutoBarHideRunnable implements Runnable {
    final AutoBarWebView webView;

    public AutoBarHideRunnable(AutoBarWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        AutoBarWebView.setTopMargin(this.webView, 0);
    }
}
