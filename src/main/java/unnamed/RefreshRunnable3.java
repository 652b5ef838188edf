/*
 * Action that refreshDelayed runs at once or 200 ms later, calling refreshIfNeeded(true).
 */
package unnamed;

final class RefreshRunnable3 implements Runnable {
  final FeedController owner;

  RefreshRunnable3(FeedController feedController) {
    owner = feedController;
  }

  @Override
  public final void run() {
    owner.refreshIfNeeded(true);
  }
}
