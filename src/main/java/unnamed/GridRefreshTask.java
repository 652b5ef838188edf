/*
 * Runnable that calls the grid view's clearPending when run.
 */
package unnamed;

import com.opera.android.favorites.OupengFavoriteGridView;

public final class GridRefreshTask implements Runnable {
	final OupengFavoriteGridView gridView;

	public GridRefreshTask(OupengFavoriteGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void run() {
		OupengFavoriteGridView.clearPending(this.gridView);
	}
}
