/*
 * Delivers a progress report from the proxy service to the manager's progress listener on the main
 * thread. When that listener is a ProgressListenerImpl and the duration is non-zero, it also posts
 * a BlockedCountEvent that carries the duration.
 */
package unnamed;

final class DataEventTask implements Runnable {
  final TurboProxyController owner;
  long position;
  long total;
  long durationMs;

  DataEventTask(TurboProxyController controller, long position, long total, long duration) {
    this.owner = controller;
    this.position = position;
    this.total = total;
    this.durationMs = duration;
  }

  public final void run() {
    TurboManager manager = this.owner.listener;
    long position = this.position;
    long total = this.total;
    long duration = this.durationMs;
    if (manager.progressListener != null) {
      manager.progressListener.onProgress(position, total);
      if (manager.progressListener instanceof ProgressListenerImpl && duration != 0L) {
        ProgressListener progressListener = manager.progressListener;
        EventBus.post(new BlockedCountEvent(duration));
      }
    }

  }
}
