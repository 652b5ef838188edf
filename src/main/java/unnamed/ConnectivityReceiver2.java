package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * This class is a receiver of the ConnectivityAction
 * which is transmitted by Android when the connectivity changes.
 */
public final class ConnectivityReceiver2 extends ManagedReceiver {

    private IntentFilter intentFilter;

    public ConnectivityReceiver2() {
        intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    protected final IntentFilter getIntentFilter() {
        return intentFilter;
    }

    /** Each change is also posted on the bus, for the proxy, the upgrade and the plugin manifest. */
    @Override
    public final void handleEvent(Context context) {
        NetworkInfo info = DeviceInfoUtils.getActiveNetworkInfo2(context);
        EventBus.post(new NetworkStateEvent(info != null && info.isConnected(), info != null && info.isAvailable(),
                info != null && info.getType() == ConnectivityManager.TYPE_WIFI));
        // A broadcast never creates the monitor. Updates apply only once some caller has created
        // it.
        if (NetworkMonitor.isInstanceCreated()) {
            NetworkMonitor nm = NetworkMonitor.getInstance(context);
            // The info is stored before notifying, so the posted tasks read the new value.
            nm.networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(nm.appContext);
            nm.listeners.notifyListeners();
        }
    }
}
