/*
 * Reacts to bus events for one WebView tab. Image-mode events and the "smart_no_image" setting
 * both reapply image blocking. Zoom changes and URL updates take effect only while the tab is
 * active. A hidden custom view is closed through the chrome client, and a font-size setting change
 * is applied unless the page has its own stored text zoom.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.opera.android.settings.SettingsManager;

final class BrowserEventHandler {
	final WebviewBrowserView tab;
	
	private BrowserEventHandler(WebviewBrowserView tab) {
		this.tab = tab;
	}

	/**
	 * The byte argument is ignored; this only delegates to the private constructor.
	 */
	BrowserEventHandler(WebviewBrowserView tab, byte unused) {
		this(tab);
	}

	@Subscribe
	public final void onAddEvent(ImageModeEvent event) {
		tab.applyImageBlocking();
	}
	
	@Subscribe
	public final void onZoomEvent(ZoomChangedEvent zoomEvent) {
		if (tab.active) {
			tab.webView.zoom = zoomEvent.value;
		}
	}
	
	@Subscribe
	public final void onCustomViewHide(CustomViewEvent customViewEvent) {
		if (!customViewEvent.shown)
			tab.chromeClient.onHideCustomView();
	}
	
	@Subscribe
	public final void onSettingChanged(NamedEvent settingEvent) {
		if (settingEvent.name.equals("webview_font_size_index")) {
			TextZoomPrefs prefs = TextZoomPrefs.getInstance();
			String url = tab.webView.getUrl();
			
			// The global font index is applied only when there is no URL or TextZoomPrefs holds no
			// entry under the page's localized key, so a per-site text zoom is kept.
			if (TextUtils.isEmpty(url) || !prefs.prefs.contains(TextZoomPrefs.getLocalized(url))) {
				SettingsManager settings = SettingsManager.getInstance();
				WebSettings webSettings = tab.webView.getSettings();
				int value = settings.getIntValue("webview_font_size_index");
				WebViewHelper.setTextZoom(webSettings, value);
			}
		}
		
		if (settingEvent.name.equals("smart_no_image")) {
			tab.applyImageBlocking();
		}
	}
	
	@Subscribe
	public final void onUrlUpdated(StringPair2 urlEvent) {
		// Playback starts only when no custom view is showing and the tab is active.
		if (tab.customView == null && tab.active)
			WebviewBrowserView.playVideo(tab, urlEvent.first, urlEvent.second);
	}
}
