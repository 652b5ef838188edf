package unnamed;

import com.opera.newsflow.custom_views.SmartHeaderViewRefresh;

/**
 * Posted when the header shows a successful refresh: the arrow becomes the success mark.
 */
public final class RefreshSuccessRunnable implements Runnable {
    private final SmartHeaderViewRefresh refreshView;

    public RefreshSuccessRunnable(SmartHeaderViewRefresh refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public final void run() {
        SmartHeaderViewRefresh.getArrowView(refreshView).setImageResource(R.drawable.sync_state_success);
    }
}
