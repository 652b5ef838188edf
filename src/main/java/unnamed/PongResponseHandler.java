/*
 * Handles the ping reply: a body other than PONG, or a failed request, reports failure 4 to the
 * manager. pinging is cleared in both cases.
 */
package unnamed;

final class PongResponseHandler implements HttpCallback {
   PongResponseHandler(TurboManager turboManager) {
      manager = turboManager;
   }

   @Override
   public final void onData(byte[] data, int offset, int length) {
      // The bytes are decoded with the platform default charset.
      String response = new String(data, offset, length);
      if(!"PONG".equals(response)) {
         manager.reportFailure(4, 0);
      }

      manager.pinging = false;
   }

   @Override
   public final void onFailure() {
      manager.reportFailure(4, 0);
      manager.pinging = false;
   }

   private final TurboManager manager;
}
