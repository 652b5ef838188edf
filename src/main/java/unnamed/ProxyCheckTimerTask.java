/*
 * On each timer run, notifies the controller's proxy state and then schedules the next retry.
 */
package unnamed;

import java.util.TimerTask;

final class ProxyCheckTimerTask extends TimerTask {
   ProxyCheckTimerTask(TurboNetworkController controller) {
      super();
      proxyManager = controller;
   }

   @Override
   public final void run() {
      proxyManager.notifyProxyState();
      proxyManager.scheduleRetry();
   }

   private final TurboNetworkController proxyManager;
}
