/*
 * Rewrites the adapter's date header while the list scrolls, using the day label of the entry at
 * the first visible row.
 */
package unnamed;

import android.widget.AbsListView;

final class HistoryScrollListener implements AbsListView.OnScrollListener {
	final HistoryAdapter adapter;

	private int lastFirstVisible;
	private int scrollState;
    
    HistoryScrollListener(HistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            final int totalItemCount) {
        // Idle notifications are skipped, as are repeats of the same first row.
        if (scrollState == SCROLL_STATE_IDLE)
            return;        
        final int firstVisible = firstVisibleItem;
        if (firstVisible == lastFirstVisible)
            return;
        // Position 0 is the header margin row, so list position p maps to entry p-1; at the top a
        // fixed resource is shown.
        int stringId = 2131427781;
        if (firstVisible > 0)
        	stringId = adapter.getDayLabelRes(firstVisible - 1);
        adapter.dateHeader.setText(stringId);
        lastFirstVisible = firstVisible;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
}
