/*
 * Bus subscriber that keeps ContentCardCache in step with favorites. On a BooleanTabEventB for a
 * tab opened from a favorite, it forgets that tab. It removes the cache entry of an updated item
 * that has badges, and records the active tab for the item of a LoadRequest.
 */
package unnamed;

public final class FavoritesBinder {
	final ContentCardCache favorites;

	private FavoritesBinder(ContentCardCache cache) {
		this.favorites = cache;
	}

	public FavoritesBinder(ContentCardCache cache, byte unused) {
		this(cache);
	}

	@Subscribe
	public final void onFavoriteChanged(BooleanTabEventB event) {
		Tab tab = event.tab;
		OpenSource source = tab.getOpenSource();
		if (source == OpenSource.Favorite) {
			ContentCardCache.forgetTab(this.favorites, tab);
		}
	}

	@Subscribe
	public final void onItemUpdated(ItemHolder3 holder) {
		DisplayItem item = holder.item;
		if (item.hasBadges()) {
			ContentCardCache.removeEntry(item);
		}
	}

	@Subscribe
	public final void onItemRemoved(LoadRequest request) {
		DisplayItem item = request.item;
		ContentCardCache.rememberActiveTab(this.favorites, item);
	}
}
