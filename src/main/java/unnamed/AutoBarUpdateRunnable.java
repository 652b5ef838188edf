/*
 * Runnable that runs initBar on an AutoBarWebView and then sets its top margin to the action bar's
 * height, read after initialisation.
 */
package unnamed;

import com.opera.android.browser.webview.AutoBarWebView;

public final class AutoBarUpdateRunnable implements Runnable {
    final AutoBarWebView webView;

    public AutoBarUpdateRunnable(AutoBarWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        AutoBarWebView.initBar(this.webView);
        AutoBarWebView.setTopMargin(this.webView, AutoBarWebView.getActionBar(this.webView).getHeight());
    }
}
