/*
 * Read-only view of a history list and its current position.
 */
package unnamed;

import java.util.ArrayList;

final class HistoryListWrapper implements ExtendedHandler {
	final WebviewBrowserView tab;
	private final ArrayList<HistoryItem> items;
	private final int currentIndex;

	public HistoryListWrapper(WebviewBrowserView tab, ArrayList items, int currentIndex) {
		this.tab = tab;
		this.items = items;
		this.currentIndex = currentIndex;
	}

	@Override
	public final int getSize() {
		return items.size();
	}

	@Override
	public final HistoryItem getItem(int i) {
		return items.get(i);
	}

	@Override
	public final int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	public final void trim() {
		items.clear();
	}
}
