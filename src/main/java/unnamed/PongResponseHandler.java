package unnamed;

final class PongResponseHandler implements HttpCallback {
   PongResponseHandler(TurboManager turboManager) {
      manager = turboManager;
   }

   @Override
   public final void onData(byte[] data, int offset, int length) {
      // Decoded with the platform default charset.
      String response = new String(data, offset, length);
      // Only an exact, case-sensitive "PONG" avoids the failure path.
      if(!"PONG".equals(response)) {
         TurboManager.access$3500(manager, 4, 0);
      }

      // Runs on both success and failure.
      TurboManager.access$7700(manager);
   }

   @Override
   public final void onFailure() {
      TurboManager.access$3500(manager, 4, 0);
      TurboManager.access$7700(manager);
   }

   private final TurboManager manager;
}
