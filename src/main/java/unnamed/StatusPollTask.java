/*
 * Removes any pending copy of itself from the main handler and then runs a QueryStatusTask, so
 * repeated posts turn into one query.
 */
package unnamed;

final class StatusPollTask implements Runnable {
  final TurboProxyController owner;

  StatusPollTask(TurboProxyController controller) {
    this.owner = controller;
  }

  public final void run() {
    this.owner.handler.removeCallbacks(this);
    AsyncTaskUtils2.executeAsync(new QueryStatusTask(this.owner, (byte)0), new Void[0]);
  }
}
