package unnamed;

import android.text.TextUtils;

/**
 * Bus subscriber that turns tab and navigation events into adapter changes.
 */
final class HistoryEventHandler {
	final HistoryAdapter adapter;

	HistoryEventHandler(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Uses the original URL, falling back to the title when the URL is null or empty.
	 */
	private static String getUrlOrTitle(Tab tab) {
		String url = tab.getOriginalUrl();
		return TextUtils.isEmpty(url)
			? tab.getTitle()	// fall back
			: url;
	}
	
	@Subscribe
	public final void onTabsAvailable(TabsAvailableEvent event) {
		for (Tab tab : AppEnvironment2.getMainActivity().getTabManager().getTabs()) {
			// Only tabs that cannot go back are recorded here.
			if(!tab.canGoBack())
				adapter.addEntry(tab.getUserAgent(), getUrlOrTitle(tab));
		}
	}

	@Subscribe
	public final void onHistoryStateChanged(HistoryStateChangedEvent event) {
		HistoryRecord currentEntry = ((NavigationHistory) event.source).getCurrentEntry();
		adapter.addEntry(currentEntry.title, currentEntry.url);
	}

	@Subscribe
	public final void onHistoryCleared(HistoryClearedEvent event) {
		adapter.clear();
	}
	
	@Subscribe
	public final void onTabHidden(TabHideEvent event) {
		if(!event.tab.canGoBack())
			adapter.addEntry(event.tab.getUserAgent(), getUrlOrTitle(event.tab));
	}
}
