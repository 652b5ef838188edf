/*
 * Root folder that starts with an AddFavoriteItem as its only child and keeps that tile last:
 * addChildAt moves any insert at or past the end to just before the tile.
 */
package unnamed;

public final class FavoritesAdapter extends RootFolderItem {
	final AddFavoriteItem addFavorite = new AddFavoriteItem();

	public FavoritesAdapter() {
		addChildAt(-1, addFavorite);
	}

	final DisplayItem findAddItem() {
		int last = this.size2();
		DisplayItem item = null;
		// Returns the last child, or null when the folder is empty.
		if (last != 0) {
			last = (this.size2() - 1);
			item = this.getChild(last);
		}
		return item;
	}

	@Override
	public final void addChildAt(int position, DisplayItem item) {
		int footerIndex = this.size2();
		DisplayItem lastChild = this.findAddItem();
		// keep the add-favorite item as the last child
		if ((lastChild instanceof AddFavoriteItem) && (position >= footerIndex)) {
			// Example: with four children and the tile last, position 4 or more becomes 3, so the
			// new item lands before the tile. Negative positions pass through unchanged.
			position = footerIndex - 1;
		}
		super.addChildAt(position, item);
	}
}
