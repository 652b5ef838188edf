/*
 * Runs on the UI thread for each refresh-timer tick. With auto-refresh on and the device
 * connected, a visible page gets a tappable refresh hint, which hides itself after the layout's
 * hintDelay. A hidden but active page advances its model instead.
 */
package unnamed;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

final class ShowHintTask implements Runnable {
  final RefreshTimerTask timerTask;

  ShowHintTask(RefreshTimerTask refreshTimerTask) {
    this.timerTask = refreshTimerTask;
  }

  @Override
  public final void run() {
    FeedController feed = timerTask.owner;
    if (DeviceInfoUtils.isConnected(feed.context) && feed.autoRefreshEnabled) {
      if (feed.visible) {
        View hint = LayoutInflater.from(feed.context).inflate(R.layout.refresh_hint, null);
        hint.setOnClickListener(new RetryClickListener2(feed));
        FeedLayout layout = feed.contentView;
        // hintContainer exists only after prepare, and hintShown keeps a later tick from stacking
        // a second hint while one is up.
        if (layout.hintContainer == null || layout.hintShown) return;
        layout.hintContainer.removeAllViews();
        if (layout.handler == null) {
          layout.handler = new Handler();
        } else {
          // Cancelling the earlier hide keeps it from cutting the new hint short.
          layout.handler.removeCallbacks(layout.hideHintRunnable);
        }
        layout.hintContainer.setVisibility(View.VISIBLE);
        layout.hintContainer.addView(hint);
        layout.handler.postDelayed(layout.hideHintRunnable, layout.hintDelay);
        layout.hintShown = true;
        return;
      } else {
        if (!feed.visible && feed.active) {
          feed.presenter.getPlayer().next();
        }
      }
    }
  }
}
