/*
 * Watches a view group for children being added or removed and schedules a refresh of the top
 * header on the section container's message queue. Each change first cancels the pending refresh,
 * so a burst of changes leads to a single refresh.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.opera.android.history.TopHeaderView;

public final class HeaderHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final TopHeaderView header;
    private final Runnable updateTask;

    public HeaderHierarchyListener(TopHeaderView header) {
        this.header = header;
        this.updateTask = new HeaderUpdateTask(this);
    }

    private void scheduleUpdate() {
        // Removing the callback before posting it again keeps at most one refresh queued.
        TopHeaderView.getSectionContainer(this.header).removeCallbacks(this.updateTask);
        TopHeaderView.getSectionContainer(this.header).postDelayed(this.updateTask, 0L);
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        this.scheduleUpdate();
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        this.scheduleUpdate();
    }
}
