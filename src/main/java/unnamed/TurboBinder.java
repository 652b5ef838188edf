/*
 * Binder entry point that turns each transaction code into a TurboService call. Until the service
 * reports it is loaded, every transaction returns true and does nothing. Code 1 starts the proxy
 * from eight strings, replies with the port, stores the client binder and, for a positive port,
 * starts a new PollThread. Codes 5 and 9 to 13 set the network type, read statistics, query a
 * value, set an option, check ad blocking and stop the service. Any other code returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;

import com.opera.android.turbo.TurboService;

public final class TurboBinder extends Binder {
   public TurboBinder(TurboService turboService) {
      super();
      service = turboService;
   }

   @Override
   protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      boolean result = true;
      if(!TurboService.isLoaded()) {
         return result;
      } else {
         switch(code) {
         case 1:
            // Parcel fields are read in order: eight strings here, then the client binder after
            // the reply is written, so the caller must write them in that order.
            TurboService.setPort(service, TurboService.startProxy(service, data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString()));
            reply.writeInt(TurboService.getPort(service));
            TurboService.setClient(service, data.readStrongBinder());
            if(TurboService.getPort(service) > 0) {
               TurboService.setPollThread(service, new PollThread(this, "poll"));
               TurboService.getPollThread(service).start();
            }

            return result;
         case 2:
         case 3:
         case 4:
         case 6:
         case 7:
         case 8:
         default:
            result = false;
            return result;
         case 5:
            service.setNetworkType(data.readInt());
            // While a port is open, changing the network type also calls updatePort with the same
            // port.
            if(TurboService.getPort(service) > 0) {
               TurboService.updatePort(service, TurboService.getPort(service));
            }

            return result;
         case 9:
            reply.writeLong(TurboService.getStatistics(service));
            return result;
         case 10:
            reply.writeInt(TurboService.queryValue(service, data.readInt()));
            return result;
         case 11:
            TurboService.setOption(service, data.readInt());
            return result;
         case 12:
            TurboService.checkAdBlock(service, data.readString());
            return result;
         case 13:
            service.stop();
            return result;
         }
      }
   }

   final TurboService service;
}
