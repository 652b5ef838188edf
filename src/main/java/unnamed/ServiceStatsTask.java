/*
 * Builds a PageEvent from the controller's proxy port, host and state, hands it to the
 * controller's listener, then posts it on EventBus.
 */
package unnamed;

final class ServiceStatsTask implements Runnable {
   ServiceStatsTask(TurboProxyController controller) {
      service = controller;
   }

   @Override
   public final void run() {
      PageEvent event = new PageEvent(service.getProxyPort(), service.getProxyHost(), service.getState());
      service.listener.reportEvent(event);
      EventBus.post(event);
   }

   private final TurboProxyController service;
}
