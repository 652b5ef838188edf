/*
 * Runnable that hides the overlay view if it is visible (0 is VISIBLE, 8 is GONE) and cancels its
 * pending hide, then always refreshes the NightModeWebView's maximum scroll.
 */
package unnamed;

import com.opera.android.browser.webview.NightModeWebView;

public final class NightModeRefreshRunnable implements Runnable {
    final NightModeWebView webView;

    public NightModeRefreshRunnable(NightModeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        if (NightModeWebView.getOverlayView(this.webView).getVisibility() == 0) {
            NightModeWebView.getOverlayView(this.webView).setVisibility(8);
            NightModeWebView.cancelPendingHide(this.webView);
        }
        NightModeWebView.refreshMaxScroll(this.webView);
    }
}
