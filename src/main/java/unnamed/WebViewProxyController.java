package unnamed;

import android.content.Context;

import org.apache.http.HttpHost;

/**
 * Points the app's WebViews at the data-saving proxy (ProxyUtils2.applyProxy) when
 * TurboNetworkController finds it reachable, and back to a direct connection when it stops. Pass
 * it to TurboNetworkController.startController.
 */
public final class WebViewProxyController implements ProxyController {
    private final Context context;

    public WebViewProxyController(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final void connectTo(HttpHost proxy) {
        ProxyUtils2.applyProxy(this.context, proxy);
    }

    @Override
    public final void stop() {
        ProxyUtils2.applyProxy(this.context, null);
    }
}
