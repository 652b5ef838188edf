/*
 * Posted by the bridge's onCacheUpdated so that the host reloads its speed dials on the UI thread.
 */
package unnamed;

final class CacheUpdatedTask implements Runnable {
   final SpeedDialBridge bridge;

   CacheUpdatedTask(SpeedDialBridge bridge) {
      this.bridge = bridge;
   }

   @Override
   public final void run() {
      this.bridge.host.reloadSpeedDials();
   }
}
