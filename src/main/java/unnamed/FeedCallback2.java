/*
 * Listens to the feed model for FeedController. A start of playback hides the refresh hint and
 * stops the timer. A finished load may advance a hidden active page, then restarts the refresh
 * timer, shows a result message and tells the page's status listener.
 */
package unnamed;

final class FeedCallback2 implements MediaPlaybackListener {

  final FeedController owner;

  FeedCallback2(FeedController owner) {
    this.owner = owner;
  }

  @Override
  public final void onBuffer(int i) {
  }

  @Override
  public final void onItemChanged(boolean flag, ChannelPage page) {
  }

  @Override
  public final void onPause2() {
  }

  @Override
  public final void onPlay() {
    owner.contentView.hideHint();
    owner.stopRefreshTimer();
  }

  @Override
  public final void onProgress(int i) {
  }

  @Override
  public final void onStateChanged(boolean flag, ChannelPage page) {
    // k is the new item count on success and -1 on failure, so the failure path never passes the k
    // > 0 test.
    int k = flag ? page.getItemCount() : -1;
    FeedController feed = owner;
    // Read before it is updated below, so the staleness check uses the previous refresh time.
    long lastRefresh = owner.lastRefreshTime;
    if (!feed.visible
        && feed.active
        && k > 0
        && System.currentTimeMillis() - lastRefresh
            > OnlineConfig.getInstance().config.homeNews.refreshTopNewsInterval * 1000L) {
      feed.getFeedModel().next();
    }
    // A negative position leaves lastRefreshTime and the timer untouched.
    if (owner.presenter.getPlayer().getPosition() >= 0L) {
      owner.lastRefreshTime = owner.presenter.getPlayer().getPosition();
      if (owner.autoRefreshEnabled) owner.startRefreshTimer();
    }
    if (owner.contentView != null) {
      // Success with 0 items shows the no-new text, success with 3 shows the count text with 3,
      // and failure shows the failed text.
      String s = flag
          ? (k <= 0 ? owner.context.getString(R.string.newsflow_refresh_no_new)
                    : owner.context.getString(R.string.newsflow_refresh_show_new, new Object[] {
                        Integer.valueOf(k)
                      }))
          : owner.context.getString(R.string.newsflow_refresh_failed);
      owner.contentView.showRefreshResult(flag, s);
    }
    FeedController feed2 = owner;
    feed2.statusListener.onPageStateChanged(feed2, flag);
  }
}
