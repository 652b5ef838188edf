/*
 * Runnable that scrolls a NightModeWebView vertically to show its web text view, centring the
 * field when it is shorter than the view; it does nothing without a text view.
 */
package unnamed;

import com.opera.android.browser.webview.NightModeWebView;

public final class NightModeScrollRunnable implements Runnable {
    final NightModeWebView webView;

    public NightModeScrollRunnable(NightModeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        if (NightModeWebView.getWebTextView(this.webView) != null) {
            int top = NightModeWebView.getWebTextView(this.webView).getTop();
            int height = NightModeWebView.getWebTextView(this.webView).getBottom() - top;
            int viewHeight = this.webView.getHeight();
            // Largest scroll offset: the scaled content height minus the view height, never below
            // zero.
            int max = Math.max(((int) (this.webView.getContentHeight() * this.webView.getScale())) - viewHeight, 0);
            if (height < viewHeight) {
                // For example, top 1000, height 200 and view height 800 give 1000 - 300 = 700,
                // which is then bounded with 0 and max; fields at least as tall as the view keep
                // their raw top.
                top = MathUtils.clamp(0, top - ((viewHeight - height) / 2), max);
            }
            if (top != this.webView.getScrollY()) {
                this.webView.scrollTo(this.webView.getScrollX(), top);
            }
        }
    }
}
