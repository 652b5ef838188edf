/*
 * Runnable that looks up, by reflection, a scrollEditIntoView method on the class of the web view
 * provider, caches it on the view, and invokes it.
 */
package unnamed;

import com.opera.android.browser.webview.NightModeWebView;

public final class ScrollEditIntoViewRunnable implements Runnable {
    final NightModeWebView webView;

    public ScrollEditIntoViewRunnable(NightModeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        Object p = this.webView.getWebViewProvider();
        // The lookup runs only while nothing is cached. If it fails, the invoke below throws, the
        // exception is ignored, and the run does nothing.
        if (NightModeWebView.getCachedMethod(this.webView) == null && p != null) {
            try {
                NightModeWebView.setCachedMethod(this.webView, p.getClass().getDeclaredMethod("scrollEditIntoView", new Class[0]));
                NightModeWebView.getCachedMethod(this.webView).setAccessible(true);
            } catch (NoSuchMethodException e) {
            }
        }
        try {
            NightModeWebView.getCachedMethod(this.webView).invoke(p, new Object[0]);
        } catch (Exception e2) {
        }
    }
}
