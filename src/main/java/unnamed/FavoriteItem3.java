/*
 * Parsed favorite with its URL and thumbnail path. persistent is its only mutable field, and
 * FavoritesLoader sets it only while loading the bundled config.
 */
package unnamed;

public final class FavoriteItem3 extends FavoriteEntry {
	public final String url;
	public final String thumbPath;
	public boolean persistent;

	FavoriteItem3(int itemId, String title,
			String url, String thumbPath) {
		super(itemId, title);
		this.url = url;
		this.thumbPath = thumbPath;
	}

    @Override
	public final boolean isFolder() {
		return false;
	}
}
