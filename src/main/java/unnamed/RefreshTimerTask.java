package unnamed;

import com.opera.base.ThreadUtils;

import java.util.TimerTask;

/**
 * Fires on each refresh timer tick; the work itself is done in ShowHintTask.
 */
final class RefreshTimerTask extends TimerTask {
  final FeedController owner;

  RefreshTimerTask(FeedController feedController) {
    this.owner = feedController;
  }

  @Override
  public final void run() {
    // Timer callbacks run off the UI thread; hand the work over to it.
    ThreadUtils.postOnUiThread(new ShowHintTask(this));
  }
}
