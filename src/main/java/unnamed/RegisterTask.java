/*
 * Registers the app with the bound proxy service off the main thread and then configures the
 * proxy. doInBackground sends device and proxy details plus the callback binder in transaction 1
 * and stores the port from the reply. onPostExecute then enqueues the initial commands on the main
 * thread and posts a status poll, but only when a port came back.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;

final class RegisterTask extends AsyncTask {
  final TurboProxyController owner;

  private RegisterTask(TurboProxyController controller) {
    this.owner = controller;
  }

  RegisterTask(TurboProxyController controller, byte b) {
    this(controller);
  }

  private Integer registerWithService() {
    // The port stays -1 when no service is bound or the transaction fails or throws, and
    // onPostExecute then skips setup.
    int port = -1;
    Parcel p1 = Parcel.obtain();
    Parcel p2 = Parcel.obtain();

    try {
      p1.writeString(this.owner.deviceId);
      p1.writeString(this.owner.getProxyAuthorization());
      p1.writeString(this.owner.cachePath);
      p1.writeString(Build.MODEL);
      Context context = this.owner.context;
      p1.writeString(ProxyHelper.carrierName);
      context = this.owner.context;
      p1.writeString(ProxyHelper.networkOperator);
      p1.writeString(ProxyHelper.getSignedDeviceInfo(this.owner.context));
      p1.writeString("NONE");
      p1.writeStrongBinder(this.owner.callback);
      synchronized(this.owner.serviceLock) {
        if (this.owner.service != null && this.owner.service.transact(1, p1, p2, 0)) {
          port = p2.readInt();
          // setProxyPort also posts the stats check and wakes the control thread.
          this.owner.setProxyPort(port);
        }
      }
    } catch (RemoteException err) {
    } finally {
      p1.recycle();
      p2.recycle();
    }

    return port;
  }

  protected final Object doInBackground(Object[] params) {
    return this.registerWithService();
  }

  protected final void onPostExecute(Object result) {
    // The commands are queued in this order, and the control thread sends them in the same order.
    if(((Integer)result).intValue() != -1) {
      this.owner.sendImages();
      this.owner.enqueueCommand("WEBP " + (WebpSupport.webpBasicSupported ? "1" : "0"));
      this.owner.sendTcpUserTimeout();
      this.owner.sendFeatures();
      this.owner.sendAntiPhishing();
      this.owner.sendDirectHosts();
      this.owner.sendInitialSettings();
      this.owner.sendLocalAdb();
      this.owner.handler.post(this.owner.reconnectTask);
    }
  }
}
