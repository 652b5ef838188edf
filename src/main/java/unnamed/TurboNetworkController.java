package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import java.util.Timer;

import org.apache.http.HttpHost;

/**
 * Installs itself as the TurboManager instance on start, and starts or stops the service from the
 * Wi-Fi and mobile flags.
 */
public final class TurboNetworkController extends TurboManager {

    // Reference for the singleton instance
    private static TurboNetworkController sharedInstance;

    // Proxy controller and retry timer
    ProxyController proxyController;
    Timer retryTimer;

    private ConnectivityReceiver connectivityReceiver = null;

    // Creates an instance of this class as one of the singleton design pattern
    private TurboNetworkController() {
    }

    // Initialize and return the shared instance
    public static synchronized TurboNetworkController getSharedInstance() {
        if (null == sharedInstance) {
            sharedInstance = new TurboNetworkController();
        }
        return sharedInstance;
    }

    /**
     * Passes the proxy host to the proxy controller.
     *
     * @param host The proxy host
     */
    final void connectProxy(HttpHost host) {
        if (proxyController instanceof ExtendedProxyController) {
            // Extended controllers are not connected here
            ProxyController extendedController = proxyController;
            String id = clientId;
        } else {
            proxyController.connectTo(host);
        }
    }

    /**
     * Reports the reachability and the address of the proxy to the listener.
     */
    final void notifyProxyState() {
        // Reuses onPageLoad: success carries reachability, uri carries the proxy host and latency
        // carries the proxy port.
        pageLoadListener.onPageLoad(isReachable(), controller.getProxyHost(), controller.getProxyPort());
    }

    /**
     * The {@link PageLoadListener} passed to the base manager on start.
     */
    private final PageLoadListener pageLoadReporter = new ProxyListenerAdapter(this);

    /**
     * Stops the current running proxy controller.
     */
    final void stopProxy() {
        proxyController.stop();
    }

    // Schedule a timer task after a delay of one second
    final void scheduleRetry() {
        // Runs only when the service may start. Any earlier timer is cancelled, so at most one
        // check is pending.
        if (canStartService()) {
            if (retryTimer != null) {
                retryTimer.cancel();
            }
            retryTimer = new Timer();
            // One-shot check after 1000 ms.
            retryTimer.schedule(new ProxyCheckTimerTask(this), 1000L);
        }
    }

    /**
     * Starts a Turbo connection from the application.
     *
     * @param context    Application context
     * @param listener   Progress listener
     * @param controller Proxy controller instance
     */

    public final void startController(Context context, ProgressListener listener, ProxyController controller) {
        // Set the shared instance
        TurboManager.setInstance(this);

        // Get the current application context to avoid memory leaks
        Context appContext = context.getApplicationContext();

        // Register a receiver for connectivity change action
        if (!initialized) {
            // Registered only before the first initialization, so repeated starts add no further
            // receivers.
            connectivityReceiver = new ConnectivityReceiver(this);
            appContext.registerReceiver(
                    connectivityReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            );
        }

        // Set before initController, so a retry or a state update afterwards uses the new
        // controller.
        proxyController = controller;
        // pageLoadReporter, not a caller-supplied listener, becomes the page load listener.
        initController(appContext, pageLoadReporter, listener);
        scheduleRetry();
    }

    /**
     * Stores the Wi-Fi and mobile flags and starts or stops the service
     * accordingly.
     */
    public final synchronized void updateState(boolean enableOnWiFi, boolean enableOnMobile) {
        // Store the flags
        this.enabledOnMobile = enableOnMobile;
        // The flags are stored even before initialization.
        this.enabledOnWifi = enableOnWiFi;

        if (!initialized) {
            // Not initialized
            return;
        }

        // Stop when both networks are disabled
        if (!enabledOnWifi && !enabledOnMobile) {
            // The proxy controller stops first, then the service is deactivated.
            stopProxy();
            setActive(false);
            return;
        }

        setActive(true);

        // With Wi-Fi on, foreground is cleared and the features are resent. Otherwise mobile must
        // be on here, so setForeground receives true.
        if (enabledOnWifi) {
            setForeground(false);
            restart();
        } else {
            setForeground(enableOnMobile);
        }
    }

    /**
     * Enables or disables Turbo on cellular networks.
     *
     * @param enable True if using the service on cellular networks is allowed,
     *               false otherwise.
     */
    public final void setEnabledOnMobile(boolean enable) {
        // Keeps the current Wi-Fi flag.
        updateState(this.enabledOnWifi, enable);
    }

    /**
     * Enables or disables Turbo on Wi-Fi networks.
     *
     * @param enable True if using the service on Wi-Fi networks is allowed,
     *               false otherwise.
     */
    public final void setEnabledOnWifi(boolean enable) {
        updateState(enable, enabledOnMobile);
    }
}
