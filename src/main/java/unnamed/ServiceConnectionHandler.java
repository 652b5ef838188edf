/*
 * Keeps the controller's binder in step with the bound service. On connect it stores the binder
 * under serviceLock and runs a RegisterTask asynchronously. On disconnect it cancels pending UI
 * work, clears the binder and sets the proxy port to -1.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionHandler implements ServiceConnection {
    ServiceConnectionHandler(TurboProxyController controller) {
        service = controller;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (service.serviceLock) {
            service.service = binder;
        }

        AsyncTaskUtils2.executeAsync(new RegisterTask(service, (byte) 0), new Void[0]);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // This block locks the controller itself, a different monitor from serviceLock.
        synchronized (service) {
            service.uiHandler.cancelAll();
        }

        synchronized (service.serviceLock) {
            service.service = null;
        }

        service.setProxyPort(-1);
    }

    private final TurboProxyController service;
}
