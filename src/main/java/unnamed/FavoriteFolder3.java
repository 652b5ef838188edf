/*
 * Parsed folder whose children list holds only items. FavoritesLoader fills it while its
 * FavoriteFolder element is open, and assignPositions skips it when it has no children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteFolder3 extends FavoriteEntry {
	final List<FavoriteItem3> children =
		new ArrayList<>();

	FavoriteFolder3(int itemId, String title) {
		super(itemId, title);
	}

	@Override
	public final boolean isFolder() {
		return true;
	}

	final int getChildCount() {
		return children.size();
	}
}
