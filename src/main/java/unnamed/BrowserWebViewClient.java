/*
 * Drives one tab's WebView page lifecycle. onPageStarted records the start time and URL of a load,
 * resets security and controller state and arms the image-load monitor. onLoadResource advances
 * that monitor. onPageFinished reports the load time, stops the monitor and syncs history and
 * security state. onReceivedError clears the start time so that no time is reported. currentUrl
 * and pageStartTime are shared across these callbacks. The class also routes form resubmission,
 * HTTP auth and SSL errors to controller dialogs, and decides which URLs the WebView may load
 * itself.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.opera.android.settings.SettingsManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

final class BrowserWebViewClient extends WebViewClient {
	final WebviewBrowserView tab;
	/**
	 * System.nanoTime value taken when timing of currentUrl began; 0 means the load is not timed.
	 */
	long pageStartTime;
	/**
	 * URL of the load being timed, or null between loads; while it is set, further onPageStarted
	 * calls do not replace it.
	 */
	String currentUrl;
	boolean hasError;

	public BrowserWebViewClient(WebviewBrowserView tab) {
		this.tab = tab;
	}

	@Override
	public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		if (view instanceof BrowserWebView)
			((BrowserWebView) view).setCurrentUrl(url);
	}

	@Override
	public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
		tab.controller.showDialog(new ConfirmDialogFactory(new FormResubmitCallback(this, resend, dontResend)));
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoadMonitor bridge = tab.jsBridge;
			// For an active monitor, state 1 (set in onPageStarted) becomes 2 once a resource URL
			// matches resourcePattern.
			if (bridge.active && bridge.state == 1 && bridge.resourcePattern.matcher(url).find())
				bridge.state = 2;
			// In state 3 the controller is told that images were blocked, once for each further
			// resource.
			if (bridge.state == 3)
				bridge.tab.controller.onImagesBlocked();

			// Any resource that is not https, data or about marks the tab as pending an SSL check;
			// the flag guard keeps this to once until it is cleared.
			if (!tab.sslCheckPending && !URLUtil.isHttpsUrl(url) && !URLUtil.isDataUrl(url) && !URLUtil.isAboutUrl(url))
				WebviewBrowserView.markSslCheckPending(tab);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		EventBus.post(new TextHolder(url));
		
		// The load time is reported only while timing runs; for example, a start of 1,000,000,000
		// ns and an end of 1,250,000,000 ns reports 250,000,000. Both fields are then cleared so
		// the next onPageStarted can begin a new measurement.
		if (currentUrl != null) {
			long endTime = System.nanoTime();
			if (pageStartTime > 0)
				WebviewBrowserView.reportLoadTime(currentUrl, endTime - pageStartTime);

			currentUrl = null;
			pageStartTime = 0;
		}

		CookieSyncManager.getInstance().sync();

		tab.jsBridge.stop();
		tab.syncHistoryEntry();
		WebviewBrowserView.updateSecurityState(tab, view);

		// A pending fallback is completed and cleared when the page finishes; while it is set,
		// shouldInterceptRequest lets every request through.
		if (tab.pendingFallback != null) {
			tab.pendingFallback.complete();
			WebviewBrowserView.clearPendingFallback(tab);
		}

		if (view instanceof BrowserWebView)
			((BrowserWebView) view).setCurrentUrl(url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (tab.nightMode)
			tab.webView.resetState();

		// hasError is reset only while a timed load is in progress.
		if (currentUrl != null)
			hasError = false;

		EventBus.post(new TitleHolder(url));
		
		WebSettings s = view.getSettings();
		WebViewHelper.setTextZoom(s, WebviewBrowserView.getFontSizeIndex(url));
		
		String bannerPrefix = WebviewBrowserView.getPageId(url);
		WebviewBrowserView.logPageUrl(url);

		// A measurement starts only when none is running and getPageId returns null, so URLs that
		// have a page id are never timed.
		if (currentUrl == null && bannerPrefix == null) {
			pageStartTime = System.nanoTime();
			currentUrl = url;
		}
		
		// A reload zeroes the start time so onPageFinished reports nothing for it, then the
		// reloading flag is cleared.
		if (tab.reloading) {
			pageStartTime = 0;
			WebviewBrowserView.clearReloading(tab);
		}

		WebviewBrowserView.resetSecurityState(tab, url);
		
		tab.controller.resetPageState();
		tab.controller.onPageStarted();

		// A page with a page id shows that id in place of its raw URL.
		tab.controller.setDisplayUrl(bannerPrefix != null ? bannerPrefix : url);
		tab.controller.getContentView();

		ImageLoadMonitor bridge = tab.jsBridge;
		bridge.pageUrl = url;
        bridge.state = 1;
        // Only monitor pages that are loaded from the network
        bridge.active = !WebViewHelper.isChromium && bridge.enabled
                && !UrlUtils2.isRestrictedUrl(WebviewBrowserView.getPageId(url))
                && bridge.tab.webView.getSettings().getCacheMode() != WebSettings.LOAD_CACHE_ELSE_NETWORK
                && bridge.tab.webView.getSettings().getCacheMode() != WebSettings.LOAD_CACHE_ONLY;
        // A monitored page has its network images blocked only when the image-loading setting is
        // on.
        if (bridge.active && SettingsManager.getInstance().isLoadImagesOn())
            bridge.tab.webView.getSettings().setBlockNetworkImage(true);
        bridge.start(true);

		if (view instanceof BrowserWebView)
			((BrowserWebView) view).setCurrentUrl(url);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		hasError = true;

		// The error event is posted only for the load being timed (compared ignoring case); errors
		// from other URLs only notify the controller.
		if (failingUrl != null && failingUrl.equalsIgnoreCase(currentUrl))
			EventBus.post(new PageErrorEvent(view, errorCode, description, failingUrl));

		tab.controller.onLoadError();

		// Clearing the start time keeps onPageFinished from reporting a load time for the failed
		// page.
		pageStartTime = 0;

		tab.jsBridge.stop();

		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	final public void onReceivedHttpAuthRequest(final WebView view, HttpAuthHandler handler, String host, String realm) {
		HttpAuthCallback callback = new HttpAuthCallback(this, host, handler);
		SettingsManager settings = SettingsManager.getInstance();

		tab.controller.showDialog(new AuthDialogRequest(host, realm, callback, settings.getBooleanValue("private_mode")));
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// When the current load is not https, including a null currentUrl, the default
		// WebViewClient handling applies, and that cancels the request.
		if (!URLUtil.isHttpsUrl(currentUrl))
			super.onReceivedSslError(view, handler, error);
		else {
			String host = UrlUtils2.getHost2(currentUrl);
			SettingsManager settings = SettingsManager.getInstance();

			// A stored allow decision proceeds and a stored deny cancels, with no dialog. Allow is
			// checked first, so a host in both lists proceeds.
			if (settings.getStringSet("https_allow_list").contains(host)) handler.proceed();
			else if (settings.getStringSet("https_deny_list").contains(host)) handler.cancel();
			else {
				final SslError sslError = error;
				SslDecisionCallback callback = new SslDecisionCallback(this, host, handler, error);
				SslErrorDialogFactory dialog = new SslErrorDialogFactory(callback, sslError);

				tab.controller.showDialog(dialog);
			}
		}
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// Returning null lets the WebView load the request normally.
		if (tab.pendingFallback != null) {
			return null;
		}

		if (!UrlUtils2.isRestrictedUrl(url)) {
			// Handle file URLs
			if (URLUtil.isFileUrl(url)) {
				// Strip file://
				String path = url.substring(7);
				File file = new File(path);
				File exclude = tab.activity.getFilesDir().getParentFile();
				boolean block = false;
				try {
					// Canonical paths resolve ".." and symbolic links, so a file under the parent
					// of the app's files directory is caught however the URL spells it. Such files
					// get an empty text/plain body in place of their contents.
					block = file.getCanonicalPath().startsWith(exclude.getCanonicalPath());
				} catch (IOException e) {
					// Block it if can't decide.
					block = true;
				}
				if (block) {
					return new WebResourceResponse("text/plain", "UTF-8",
							new ByteArrayInputStream(new byte[0]));
				}
			}
		}

		return null;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A callback still posted on the view as pendingCallback is dropped before the navigation
		// goes ahead.
		if (tab.active) {
			BrowserWebView webView = (BrowserWebView) view;
			webView.removeCallbacks(webView.pendingCallback);
		}

		if (WebViewHelper.isChromium) {
			View currentFocus = AppEnvironment2.getMainActivity().getCurrentFocus();
			KeyboardUtils.hideKeyboard(currentFocus);
		}

		// Schemes other than http, https, about, file, data and the UI scheme go first to the
		// static handler, then to UrlHandler.handleLink. A true result stops the WebView loading
		// the URL; an unhandled URL falls through to false.
		if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url) && !URLUtil.isAboutUrl(url) &&
				!URLUtil.isFileUrl(url) && !URLUtil.isDataUrl(url) && !UrlUtils2.isOperaUiScheme(url)) {
			if (WebviewBrowserView.handler != null && WebviewBrowserView.handler.handleUrl(url))
				return true;
			
			if (UrlHandler.handleLink(url))
				return true;
		} else {
			boolean fromJs;
			// A navigation counts as script-started when there is no hit-test result or no
			// original URL, or, on API 15 and up, when the hit type is 0 (unknown), meaning no
			// tapped element.
			if (view.getHitTestResult() == null || TextUtils.isEmpty(view.getOriginalUrl()))
				fromJs = true;
			else
				fromJs = Build.VERSION.SDK_INT >= 15 && view.getHitTestResult().getType() <= 0;

			// User-started navigations, or any navigation once resumed is set, go to the
			// controller. The first load it handles sets resumed, so later script navigations are
			// intercepted too. Returning true cancels the WebView's own load.
			if (!fromJs || tab.resumed) {
				boolean loadHandled = tab.controller.interceptUrl(url, true, false);
				if (!tab.resumed)
					tab.resumed = loadHandled;

				return loadHandled;
			}
		}
		
		return false;
	}
}
