/*
 * Bus subscriber for one NightModeWebView. Scroll requests move the view only while it is visible,
 * and gaining focus posts a delayed restore or scroll-reset task depending on the API flags in
 * WebViewHelper. A compression setting change reports the current setting when the page URL is
 * valid.
 */
package unnamed;

import com.opera.android.browser.webview.NightModeWebView;
import com.opera.android.settings.SettingsManager;

public final class NightModeEventHandler {
    final NightModeWebView webView;

    public NightModeEventHandler(NightModeWebView webView, byte b) {
        this(webView);
    }

    private NightModeEventHandler(NightModeWebView webView) {
        this.webView = webView;
    }

    @Subscribe
    public final void onVisibilityEvent(Counter event) {
        // 0 is View.VISIBLE, so a hidden or gone view ignores the event.
        if (this.webView.getVisibility() == 0) {
            NightModeWebView.scrollDownBy(this.webView, event.count);
        }
    }

    @Subscribe
    public final void onFocusEvent(FocusChangeEvent event) {
        if (event.focused) {
            if (WebViewHelper.isLegacyApi && NightModeWebView.getWebTextView(this.webView) != null && NightModeWebView.getWebTextView(this.webView).isFocused()) {
                this.webView.postDelayed(NightModeWebView.getRestoreNightTask(this.webView), 300L);
            } else if (WebViewHelper.isApi16To18 && this.webView.hasFocus() && !this.webView.interactionLocked) {
                this.webView.postDelayed(NightModeWebView.getResetScrollTask(this.webView), 300L);
            }
        }
    }

    @Subscribe
    public final void onCompressionSettingChanged(NamedEvent event) {
        if (event.name.equals("compression") && android.webkit.URLUtil.isValidUrl(NightModeWebView.getPageUrl(this.webView))) {
            NightModeWebView.notifyTurboStatus(this.webView, SettingsManager.getInstance().getCompression());
        }
    }
}
