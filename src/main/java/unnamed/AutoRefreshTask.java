/*
 * Delayed task posted by FeedController.scheduleRefresh; when connected, with the main activity
 * running and a refresh wanted, it refreshes a shown feed or loads more for a hidden one.
 */
package unnamed;

final class AutoRefreshTask implements Runnable {
  final FeedController owner;

  AutoRefreshTask(FeedController feedController) {
    this.owner = feedController;
  }

  @Override
  public final void run() {
    FeedController feed = owner;
    if (DeviceInfoUtils.isConnected(feed.context)
        && !AppEnvironment2.getMainActivity().isPaused()
        && (!feed.getFeedModel().isBuffering()
            || FeedController.isRefreshDue(feed.lastRefreshTime) && feed.canAutoRefreshNow())) {
      if (feed.visible) {
        if (feed.isRefreshing()) feed.refreshIfNeeded(true);
      } else {
        feed.loadMore();
      }
    }
    // Runs on every path, so scheduleRefresh can post again.
    owner.refreshTask = null;
  }
}
