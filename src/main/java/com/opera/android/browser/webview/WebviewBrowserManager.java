/*
 * View pager that serves as the container for the WebView engine. The constructor registers an
 * event listener on the main thread, sets cookie acceptance from the settings, and sets up the
 * page margin and the swipe lock. getBrowser builds a new WebviewBrowserView on each call, links
 * it back to this pager and notifies the bridge listeners for its web view.
 */
package com.opera.android.browser.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.opera.android.settings.SettingsManager;

import unnamed.BridgeName;
import unnamed.BrowserContainer;
import unnamed.BrowserController;
import unnamed.BrowserEngine;
import unnamed.BrowserManagerListener;
import unnamed.EventBus;
import unnamed.EventThread;
import com.opera.android.custom_views.ScrollableViewPager;
import unnamed.WebViewHelper;
import unnamed.WebviewBrowserView;

public class WebviewBrowserManager extends ScrollableViewPager implements BrowserContainer {
    public WebviewBrowserManager(final Context context, final AttributeSet attr) {
        super(context, attr);

        // The listener is delivered events on the main thread.
        EventBus.registerOn(new BrowserManagerListener(this, (byte) 0), EventThread.Main);

        // The page client syncs cookies through CookieSyncManager when a page finishes.
        CookieSyncManager.createInstance(context);
        // Cookie acceptance follows the setting as read at construction time only.
        CookieManager cookieManager = CookieManager.getInstance();
        SettingsManager strictSettings = SettingsManager.getInstance();
        boolean acceptCookies = strictSettings.getAcceptCookies();
        cookieManager.setAcceptCookie(acceptCookies);

        // Unlocked while the margin is set up, then locked when gesture navigation is off.
        swipeLocked = false;
        Drawable shadow = context.getResources().getDrawable(2130837970);
        int shadowWidth = shadow.getMinimumWidth();
        // The shadow's minimum width becomes the page margin, and the shadow is drawn in it.
        setPageMargin(shadowWidth);
        setPageMarginDrawable(shadow);
        // Swiping between the pages is the gesture navigation, so it follows that setting.
        swipeLocked = !strictSettings.getBooleanValue("gesture_navigation");
    }

    @Override
    public final BrowserEngine getEngine() {
        return BrowserEngine.Webview;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final BrowserController getBrowser() {
        // A fresh view is created on every call; this pager keeps no reference to it here.
        WebviewBrowserView view = new WebviewBrowserView(getContext());
        view.webViewManager = this;
        registerBridges(view.webView);
        return view;
    }

    /**
     * Notifies the listeners for three bridge names, in a fixed order, for the given web view; it
     * is static, so it needs no manager instance.
     */
    public static void registerBridges(WebView webview) {
        WebViewHelper.notifyListeners(BridgeName.NATIVE_SHARE, webview);
        WebViewHelper.notifyListeners(BridgeName.NETWORK_INFO, webview);
        WebViewHelper.notifyListeners(BridgeName.OUPENG_BROWSER, webview);
    }
}
