package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of a feed list. After each scroll it says whether the list is longer than the
 * screen, and when a downward scroll shows the last row, that the bottom was reached.
 */
public abstract class ScrollListener3 extends RecyclerView.OnScrollListener {
    public abstract void onBottomReached();

    public abstract void onRefreshStateChanged(boolean loading);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onRefreshStateChanged(recyclerView.canScrollVertically(-1) || recyclerView.canScrollVertically(1));
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            onBottomReached();
        }
    }
}
