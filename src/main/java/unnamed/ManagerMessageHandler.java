/*
 * Handles manager messages on the given looper. Message 1 calls sendPauseAdb(true) on the shared
 * controller, message 2 calls sendPauseAdb(false), and any other message goes to the default
 * Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ManagerMessageHandler extends Handler {
   ManagerMessageHandler(TurboManager turboManager, Looper looper) {
      super(looper);
      manager = turboManager;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         TurboManager.controller.sendPauseAdb(true);
         break;
      case 2:
         TurboManager.controller.sendPauseAdb(false);
         break;
      default:
         super.handleMessage(msg);
      }

   }

   private final TurboManager manager;
}
