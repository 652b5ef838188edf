/*
 * Common base of parsed favorites, holding id and title; isFolder tells callers whether to cast to
 * FavoriteFolder3 or FavoriteItem3.
 */
package unnamed;

public abstract class FavoriteEntry {
	public final int itemId;
	public final String title;

	FavoriteEntry(int itemId, String title) {
		this.itemId = itemId;
		this.title = title;
	}

	public abstract boolean isFolder();
}
