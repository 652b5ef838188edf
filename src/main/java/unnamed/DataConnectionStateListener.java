/*
 * Listens for telephony data connection changes and, once data is connected, stores the network
 * type mapped by ProxyHelper in the manager's deviceInfo.
 */
package unnamed;

import android.telephony.PhoneStateListener;

final class DataConnectionStateListener extends PhoneStateListener {
   DataConnectionStateListener(TurboManager turboManager) {
      super();
      manager = turboManager;
   }

   @Override
   public final void onDataConnectionStateChanged(int state, int networkType) {
      // 2 == TelephonyManager.DATA_CONNECTED
      if(state == 2) {
         // In other states the last stored value stays in place.
         manager.deviceInfo = ProxyHelper.networkTypeForSubtype(networkType);
      }

   }

   private final TurboManager manager;
}
