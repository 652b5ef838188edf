/*
 * Runs on the proxy handler thread. It applies the proxy through ProxyUtils2.setProxy, then asks
 * the main thread, through ProxyThreadStopper, to shut this handler thread down.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import org.apache.http.HttpHost;

final class ProxySetupTask implements Runnable {

    final Context context;
    final HttpHost host;
    final Handler handler;

    ProxySetupTask(Context context, HttpHost host, Handler handler) {
        this.context = context;
        this.host = host;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ProxyUtils2.setProxy(context, host);
        ProxyUtils2.mainHandler.post(new ProxyThreadStopper(this));
    }
}
