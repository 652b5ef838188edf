/*
 * UI-thread half of SpeedDialBridge.hasSpeedDial: looks up the URL, stores the answer, then wakes
 * the waiting JavaScript thread.
 */
package unnamed;

final class SpeedDialCheckTask implements Runnable {
   final SpeedDialBridge bridge;
   final String url;

   SpeedDialCheckTask(SpeedDialBridge bridge, String url) {
      this.bridge = bridge;
      this.url = url;
   }

   @Override
   public final void run() {
      PushedFavoriteManager manager = PushedFavoriteManager.getInstance();
      boolean found;
      if(manager.findByTitle(this.url) != null) {
         found = true;
      } else {
         found = false;
      }

      // result is written before pending is cleared, so the woken caller reads the final answer.
      this.bridge.result = found;
      synchronized(this.bridge.lock) {
         this.bridge.pending = false;
         this.bridge.lock.notifyAll();
      }
   }
}
