package unnamed;

import android.webkit.CookieManager;

import com.opera.android.browser.webview.WebviewBrowserManager;
import com.opera.android.settings.SettingsManager;

/**
 * Applies the cookie setting to the WebViews of a WebviewBrowserManager when it changes.
 */
public final class BrowserManagerListener {
    final WebviewBrowserManager manager;

    public BrowserManagerListener(WebviewBrowserManager manager, byte unused) {
        this.manager = manager;
    }

    @Subscribe
    public final void onSettingChanged(NamedEvent event) {
        if (event.name.equals("cookies")) {
            CookieManager.getInstance().setAcceptCookie(SettingsManager.getInstance().getAcceptCookies());
        }
    }
}
