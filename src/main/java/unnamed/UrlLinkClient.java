/*
 * Sends every link navigation in its WebView to the tab's openUrl as a link-sourced open.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlLinkClient extends WebViewClient {
	final BrowserTab tab;

	UrlLinkClient(BrowserTab tab) {
		this.tab = tab;
	}

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		tab.view.openUrl(url, OpenSource.Link, null);
		// Returning true stops this WebView from loading the URL itself.
		return true;
	}
}
