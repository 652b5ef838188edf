/*
 * Forwards the string from onDbReady to the shared controller through sendCertPath.
 */
package unnamed;

final class StringCallbackAdapter implements AdbDbListener {
   StringCallbackAdapter(TurboManager turboManager) {
      manager = turboManager;
   }

   @Override
   public final void onDbReady(String message) {
      TurboManager.controller.sendCertPath(message);
   }

   private final TurboManager manager;
}
