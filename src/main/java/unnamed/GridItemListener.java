/*
 * Visitor that refreshes badges in the grid for items matching a page URL. For each match it asks
 * the grid for the item's view and runs updateBadges. If the grid has no view for the item, its
 * parent folder is tried instead.
 */
package unnamed;

import android.view.View;

import com.opera.android.favorites.OupengFavoriteGridView;

public final class GridItemListener implements NodeVisitor {
	final OupengFavoriteGridView gridView;
	final String pageUrl;

	public GridItemListener(OupengFavoriteGridView gridView,
			String pageUrl) {
		this.gridView = gridView;
		this.pageUrl = pageUrl;
	}

	private boolean showInGrid(DisplayItem item) {
		View view = this.gridView.onDataSet(item);
		boolean success = false;
		if (view != null) {
			FavoriteItemBinder.updateBadges(view, item);
			success = true;
		}
		return success;
	}

	@Override
	public final void visit(DisplayItem item) {
		// matchesQuery is called with false; items that don't match are left alone.
		if (item.matchesQuery(this.pageUrl, false) && !showInGrid(item)) {
			FavoriteFolder2 parent = item.parentFolder;
			if (parent != null) {
				showInGrid(parent);
			}
		}
	}
}
