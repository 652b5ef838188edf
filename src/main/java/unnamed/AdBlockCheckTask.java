/*
 * Asks the ad blocker whether one URL should be blocked and sends the answer through the turbo
 * service as a reply parcel holding one int, 1 for blocked and 0 otherwise.
 */
package unnamed;

import android.os.Parcel;

import com.opera.android.turbo.TurboADBlocker;
import com.opera.android.turbo.TurboService;

public final class AdBlockCheckTask implements Runnable {
   public AdBlockCheckTask(TurboService turboService, String checkedUrl) {
      service = turboService;
      url = checkedUrl;
   }

   @Override
   public final void run() {
      boolean blocked = TurboADBlocker.shouldBlock(url);
      Parcel parcel = Parcel.obtain();
      byte value;
      if(blocked) {
         value = 1;
      } else {
         value = 0;
      }

      parcel.writeInt(value);
      TurboService.sendReply(service, parcel);
      // The parcel is recycled once sendReply returns, so the reply is only usable during that
      // call.
      parcel.recycle();
   }

   final TurboService service;
   final String url;
}
