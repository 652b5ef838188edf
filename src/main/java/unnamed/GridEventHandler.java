/*
 * Bus subscriber that passes the URL of every StringEvent, including those posted by
 * AddFavoriteItem and its listener, to the grid view's scheduleTitleUpdate.
 */
package unnamed;

import com.opera.android.favorites.OupengFavoriteGridView;

public final class GridEventHandler {
	final OupengFavoriteGridView gridView;

	private GridEventHandler(OupengFavoriteGridView gridView) {
		this.gridView = gridView;
	}

	public GridEventHandler(OupengFavoriteGridView gridView, byte unused) {
		this(gridView);
	}

	@Subscribe
	public final void onGridUpdate(StringEvent event) {
		String url =
			event.value;
		OupengFavoriteGridView.scheduleTitleUpdate(this.gridView, url);
	}
}
