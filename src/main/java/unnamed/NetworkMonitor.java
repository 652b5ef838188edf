package unnamed;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * Class for receiving notification when Android network connect status changes.
 * <p>
 * This class holds the state of the current network and notifies registered
 * listeners when it changes.
 */
public final class NetworkMonitor {

    /** Singleton instance. Created once in getInstance() call. */
    private static NetworkMonitor instance;

    /** Android application context. */
    final Context appContext;

    final ListenerRegistry listeners;

    /**
     * Volatile, so posted listener tasks read the value most recently stored by the receiver.
     */
    public volatile NetworkInfo networkInfo;

    /**
     * Constructs NetworkMonitor with application's context.
     */
    private NetworkMonitor(Context applicationContext) {
        listeners = new ListenerRegistry(this);
        // Only the application context is kept, so no activity is leaked.
        appContext = applicationContext.getApplicationContext();
        // Initial snapshot. Later updates come only from ConnectivityReceiver2.
        networkInfo = DeviceInfoUtils.getActiveNetworkInfo2(appContext);
    }

    /**
     * Returns the type of a connected network, or -1 if not connected.
     *
     * @see android.net.NetworkInfo#getType()
     */
    public static int getNetworkType(final NetworkInfo ni) {
        int ret;
        if (ni != null && ni.isConnected()) {
            ret = ni.getType();
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * The context is used only on the first call. Later calls ignore it and return the existing
     * instance.
     */
    public static synchronized NetworkMonitor getInstance(final Context c) {
        if (null == instance) {
            instance = new NetworkMonitor(c);
        }
        return instance;
    }
    
    /**
     * Lets the receiver skip work without creating the monitor as a side effect.
     */
    static synchronized boolean isInstanceCreated() {
        return null != instance;
    }

    public final void addListener(NetworkListener l) {
        listeners.addListener(l);
    }

    public final void removeListener(NetworkListener l) {
        listeners.removeListener(l);
    }

}
