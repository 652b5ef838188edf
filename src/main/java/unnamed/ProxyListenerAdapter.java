/*
 * Turns a page-load result into a proxy action. A failed load, or a controller that cannot start
 * the service, stops the proxy; otherwise it connects to the given host and port.
 */
package unnamed;

import org.apache.http.HttpHost;

final class ProxyListenerAdapter implements PageLoadListener {
   ProxyListenerAdapter(TurboNetworkController controller) {
      proxyManager = controller;
   }

   @Override
   public final void onPageLoad(boolean success, String host, int port) {
      if(!success || !proxyManager.canStartService()) {
         proxyManager.stopProxy();
      } else {
         HttpHost proxyHost = new HttpHost(host, port);
         proxyManager.connectProxy(proxyHost);
      }

   }

   private final TurboNetworkController proxyManager;
}
