/*
 * Forwards a URL load report from the proxy service, with its start and end times, to the
 * manager's status listener on the main thread. Nothing happens when no listener is set.
 */
package unnamed;

final class UrlEventTask implements Runnable {
  final TurboProxyController owner;
  String url;
  long startTime;
  long endTime;

  UrlEventTask(TurboProxyController controller, String url, long start, long end) {
    this.owner = controller;
    this.url = url;
    this.startTime = start;
    this.endTime = end;
  }

  public final void run() {
    TurboManager manager = this.owner.listener;
    String url = this.url;
    long start = this.startTime;
    long end = this.endTime;
    if (manager.statusListener != null) {
      ServerAddressHandler statusListener = manager.statusListener;
      statusListener.onUrlLoaded(url, start, end);
    }

  }
}
