/*
 * Opens a feed URL: cancels any pending auto-refresh, tags OpenSource.News with the title, then
 * posts an OpenUrlRequest on the event bus.
 */
package unnamed;

final class OpenUrlTask implements Runnable {
  final FeedController owner;
  final String title;
  final String url;

  OpenUrlTask(FeedController feedController, String title, String url) {
    this.owner = feedController;
    this.title = title;
    this.url = url;
  }

  @Override
  public final void run() {
    owner.cancelScheduledRefresh();
    OpenSource openSource = OpenSource.News;
    openSource.setData(title);
    EventBus.post(new OpenUrlRequest(url, openSource, false));
  }
}
