/*
 * Watches one section's item container for children being added or removed and schedules a
 * StripeUpdateTask on that container's message queue. Each change first cancels the pending task,
 * so a burst of changes leads to one update.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.opera.android.history.OupengHistorySectionView;

public final class SectionStripeListener implements ViewGroup.OnHierarchyChangeListener {
    final OupengHistorySectionView section;
    private final Runnable updateTask;

    public SectionStripeListener(OupengHistorySectionView view) {
        this.section = view;
        this.updateTask = new StripeUpdateTask(this);
    }

    private void scheduleStripeUpdate() {
        // Cancelling before posting again keeps at most one stripe update queued.
        OupengHistorySectionView.getItemContainer(this.section).removeCallbacks(this.updateTask);
        OupengHistorySectionView.getItemContainer(this.section).postDelayed(this.updateTask, 0L);
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        this.scheduleStripeUpdate();
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        this.scheduleStripeUpdate();
    }
}
