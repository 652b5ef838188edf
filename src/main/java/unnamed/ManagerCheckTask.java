/*
 * Sends the controller a limit using the timeout for the manager's current network type. A
 * positive result removes pending posts of this task and reports failure 3 with 15000.
 */
package unnamed;

final class ManagerCheckTask implements Runnable {
   ManagerCheckTask(TurboManager turboManager) {
      manager = turboManager;
   }

   @Override
   public final void run() {
      TurboConfig.getInstance();
      int timeout = TurboConfig.timeoutFor(manager.deviceInfo);
      int result = TurboManager.controller.sendLimit(timeout);
      if (result > 0) {
         manager.handler.removeCallbacks(this);
         manager.reportFailure(3, 15000);
      }

   }

   private final TurboManager manager;
}
