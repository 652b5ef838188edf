package unnamed;

import com.opera.newsflow.custom_views.SmartHeaderViewRefresh;

/**
 * Posted when the header shows a failed refresh: the arrow becomes the failure mark.
 */
public final class RefreshFailRunnable implements Runnable {
    private final SmartHeaderViewRefresh refreshView;

    public RefreshFailRunnable(SmartHeaderViewRefresh refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public final void run() {
        SmartHeaderViewRefresh.getArrowView(refreshView).setImageResource(R.drawable.sync_state_failed);
    }
}
