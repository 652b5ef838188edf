/*
 * Adapts a WebView history entry to the app's HistoryItem. URLs with a page id are reported as
 * that id, and null URLs and titles become empty strings.
 */
package unnamed;

import android.webkit.WebHistoryItem;

final class HistoryItemWrapper implements HistoryItem {
	final WebviewBrowserView tab;
	private final WebHistoryItem item;
	
	public HistoryItemWrapper(WebviewBrowserView tab, WebHistoryItem item) {
		this.tab = tab;
		this.item = item;
	}
	
	@Override
	public final int getIndex() {
		// getId is called by reflection and its boxed result is unboxed to an int.
		Integer id = (Integer) ReflectionUtils.invokeMethod(item, "getId", null, new Object[0]);
		return id;
	}

	@Override
	public final String getOriginalUrl() {
		String originalUrl = item.getOriginalUrl();
		String url = item.getUrl();

		if (url == null) {
			// Unlike getUrl, this falls back to the original URL when the entry has no URL, and to
			// "" when both are null.
			url = originalUrl != null ? originalUrl : "";
		}

		String bannerPrefix = WebviewBrowserView.getPageId(url);
		if (bannerPrefix != null)
			return bannerPrefix;

		return url;
	}

	@Override
	public final String getUrl() {
		String url = item.getUrl();
		String bannerPrefix = WebviewBrowserView.getPageId(url);

		if (bannerPrefix != null) {
			return bannerPrefix;
		}

		return url != null ? url : "";
	}

	@Override
	public final String getTitle() {
		String title = item.getTitle();

		if (title == null) {
			return "";
		}

		return title;
	}

	@Override
	public final boolean isLoaded() {
		return true;
	}
}
