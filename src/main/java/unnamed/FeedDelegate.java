/*
 * Adapter from NewsFlowChannelObserver calls onto the presenter, its player or the FeedListener.
 * The pairing follows the code rather than the names: show seeks the player to the start, setTitle
 * passes its string to loadUrl, and hide calls onActivated.
 */
package unnamed;

public final class FeedDelegate implements NewsFlowChannelObserver {
  private FeedListener listener;
  private NewsFlowPanel presenter;
  private Channel channel;

  public FeedDelegate(NewsFlowPanel presenter, Channel channel, FeedListener listener) {
    this.presenter = presenter;
    this.channel = channel;
    this.listener = listener;
  }

  private MediaPlaybackControl getFeedModel() {
    return presenter.getPlayer();
  }

  @Override
  public final void show() {
    getFeedModel().seekToStart();
  }

  @Override
  public final void setSelectedIndex(int index) {
    getFeedModel().setVolume(index);
  }

  @Override
  public final void bindData(FlowItem item) {
    listener.openItem(item);
  }

  @Override
  public final void unregister(Object obj) {
    // Any object other than a PresenterView fails the cast with ClassCastException; register below
    // casts the same way.
    PresenterView presenterView = (PresenterView) obj;
    presenter.unregister(presenterView);
  }

  @Override
  public final void setTitle(String title) {
    listener.loadUrl(title);
  }

  @Override
  public final void hide() {
    listener.onActivated();
  }

  @Override
  public final void setScrollOffset(int position) {
    getFeedModel().seekTo(position);
  }

  @Override
  public final void register(Object obj) {
    PresenterView presenterView = (PresenterView) obj;
    presenter.register(presenterView);
  }

  @Override
  public final void setSubtitle(String subtitle) {
    // Only a MeituPresenter acts. It swaps the channel's cache key for the subtitle and reloads
    // items from CacheManager.
    if (presenter instanceof MeituPresenter) {
      MeituChannel channel = ((MeituPresenter) presenter).channel;
      channel.channel.cacheKey = subtitle;
      channel.setItems(CacheManager.getInstance());
      channel.notifyListenersReady();
      // After the reload the listener reapplies its refresh state and refreshes if the data is
      // stale.
      listener.syncStatus();
      listener.refreshIfStale();
    }
  }

  @Override
  public final Channel getChannel() {
    return channel;
  }

}
