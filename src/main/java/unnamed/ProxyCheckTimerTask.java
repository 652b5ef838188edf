package unnamed;

import java.util.TimerTask;

final class ProxyCheckTimerTask extends TimerTask {
   ProxyCheckTimerTask(TurboNetworkController controller) {
      super();
      proxyManager = controller;
   }

   /**
    * Runs on the Timer thread. The two controller calls keep this order.
    */
   @Override
   public final void run() {
      TurboNetworkController.access$7300(proxyManager);
      TurboNetworkController.access$7700(proxyManager);
   }

   private final TurboNetworkController proxyManager;
}
