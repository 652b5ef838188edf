package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.opera.android.turbo.TurboService;

import java.util.Timer;

import org.apache.http.HttpHost;

/**
 * Shared manager that TurboNetworkController can replace through setInstance. Most calls only
 * store a value until initController completes once.
 */
public class TurboManager {

    // Reference for the singleton instance as per the singleton design pattern
    private static TurboManager instance;

    // Required permissions for the application
    private static final String[] requiredPermissions = new String[]{
            "android.permission.READ_PHONE_STATE"
    };

    // Current context
    Context context;

    Handler handler;

    // Flags set by the user to enable and disable the service
    protected boolean
            enabledOnWifi = false,
            enabledOnMobile = false;

    ProgressListener progressListener = null;

    public ServerAddressHandler statusListener = null;

    // Fields related to TurboManager state and behavior
    protected boolean initialized = false;
    /**
     * volatile, so a change made by setActive is visible to other threads without locking.
     */
    public volatile boolean active = false;

    /**
     * Posted with a delay after each handled URL message.
     */
    final Runnable checkTask = new ManagerCheckTask(this);

    /**
     * Set when a refresh has been scheduled through the handler.
     */
    volatile boolean loadPending = false;

    /**
     * Lock object for ensuring synchronization
     */
    Object lock = new Object();

    /**
     * currentUrl and currentPage start empty, not null. networkName is null until a connectivity
     * broadcast sets it.
     */
    String currentUrl = "", currentPage = "", networkName;
    protected String clientId;
    int networkType;
    ImageLoadLevel imageQuality = ImageLoadLevel.MEDIUM;
    boolean dataSaver = false, foreground = false, pinging;
    protected int dataSaverLevel;
    protected PageLoadListener pageLoadListener;

    /**
     * Device network information taken when the manager is initialized
     */
    NetworkType deviceInfo;


    // Create the TurboManager instance
    protected TurboManager() {
    }

    /**
     * Gets the {@link TurboManager} instance.
     */
    public static synchronized TurboManager getInstance() {
        // Lazily creates a plain TurboManager, unless setInstance has already installed one.
        if (null == instance) {
            instance = new TurboManager();
        }
        return instance;
    }

    /**
     * Re-sets the {@link TurboManager} instance.
     * <p>
     * NOTE: Used by the {@link TurboNetworkController} class to register itself.
     */
    static synchronized void setInstance(TurboManager instance) {
        // Later getInstance calls return this instance. References fetched earlier keep the old
        // one.
        TurboManager.instance = instance;
    }

    // Proxy controller shared by all manager instances
    static TurboProxyController controller;

    public static void disableTracking() {
        WebpSupport.setLoadState(false);
    }

    public static void logEvent(String url) {
        TurboConfig.getInstance();
        TurboConfig.loadUrlTimeouts(url);
    }

    public static boolean isReachable() {
        // Reads the static controller once so all checks see the same object. initController must
        // have set it.
        TurboProxyController c = controller;
        // Reachable requires a positive port, a non-empty host and the REACHABLE state.
        return c.getProxyPort() > 0
                && c.getProxyHost() != null
                && !TextUtils.isEmpty(c.getProxyHost())
                && c.getState() == TurboState.REACHABLE;
    }

    /**
     * Cancels the pending check and reports the failure to the controller
     * if the proxy is reachable.
     */
    final void reportFailure(int status, int reason) {
        // Failures are reported only while reachable. Removing checkTask first keeps the delayed
        // check from firing afterwards.
        if (isReachable()) {
            handler.removeCallbacks(checkTask);
            controller.handleFailure(status, reason, true);
        }
    }

    /**
     * At most one ping is in flight. pinging is set here, and no new ping goes out until it is
     * cleared.
     */
    private void sendPing() {
        // Send an asynchronous ping request if the previous one has returned
        // If the proxy is not set abort the ping
        // Do not ping if last request has not returned
        if (controller.getProxyPort() == -1
                || TextUtils.isEmpty(controller.getProxyHost())
                || pinging) {
            return;
        }
        pinging = true;

        // Create a new HTTP request to the ping server through the proxy and start it
        HttpRequestTask task = new HttpRequestTask(context, "http://turbo/ping");
        task.method = HttpMethod2.GET;
        task.proxy = new HttpHost(controller.getProxyHost(), controller.getProxyPort());
        task.callback = new PongResponseHandler(this);
        task.handler = handler;
        // A 1500 ms socket timeout bounds how long the ping waits for data.
        task.socketTimeout = 1500;
        task.thread = new Thread(task);
        task.thread.start();
    }

    /**
     * Sends message 1 to the handler and, for a positive delay, message 2
     * after the delay, only if initialization has finished and the handler
     * is available.
     *
     * @param refreshDelay The delay in seconds before message 2 is sent
     */
    public final void scheduleRefresh(int refreshDelay) {
        // A negative delay is ignored. A delay of zero sends only message 1.
        if (refreshDelay < 0 || !initialized || handler == null) {
            // Not ready
            return;
        }

        synchronized (lock) {
            loadPending = true;
            // Removing both messages first keeps at most one of each queued, so a repeated call
            // restarts the delay.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessage(1);
            if (refreshDelay > 0) {
                // Seconds are converted to milliseconds, so 30 gives 30000. The delay must stay at
                // or below 2147483 seconds for the int product to remain positive.
                handler.sendEmptyMessageDelayed(2,
                        refreshDelay * 1000);
            }
        }
    }

    /**
     * Initialize the TurboManager controller, requires the current context
     *
     * @param context The context
     */
    protected final void initController(Context context, PageLoadListener pageLoadListener,
                                        ProgressListener progressListener) {
        // All required permissions must be granted on Android 6.0 and later
        if (Build.VERSION.SDK_INT >= 23) {
            // A missing permission returns before the handler or listeners are set, so the manager
            // stays uninitialized.
            for (String permission : requiredPermissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
        }

        // A new handler is created on every call, even after initialization. Messages queued on
        // the previous handler stay there.
        handler = new ManagerMessageHandler(this, Looper.getMainLooper());

        // Assign the data listener and progress listener after
        // the permission check
        this.pageLoadListener = pageLoadListener;
        this.progressListener = progressListener;

        // The remaining setup is only done once
        if (!initialized) {
            // Store the context
            this.context = context;

            // Store the application context into the static field
            // of ProxyHelper
            ProxyHelper.appContext = this.context.getApplicationContext();

            // Collect information about the telephony service
            TelephonyManager telephony = (TelephonyManager) context.
                    getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            ProxyHelper.imei = ProxyHelper.emptyToNone(telephony.getDeviceId());
            ProxyHelper.imsi = ProxyHelper.emptyToNone(telephony.getSubscriberId());

            String temp = telephony.getSimOperator();
            // The operator string is split after its third character: "12345" gives "123" and
            // "45". A shorter string gives two empty parts, and exactly three characters gives an
            // empty network id.
            String carrierName = TextUtils.isEmpty(temp) || temp.length() < 3 ?
                    "" : temp.substring(0, 3);
            String networkId = TextUtils.isEmpty(temp) || temp.length() <= 3 ?
                    "" : temp.substring(3);

            ProxyHelper.carrierName = carrierName;
            ProxyHelper.networkOperator = networkId;

            ProxyHelper.getUid();

            // Initialize the shared preferences storage if not already initialized
            PrefsStore prefsStore = PrefsStore.getInstance();
            // Set up only once; later managers reuse the existing preferences.
            if (!prefsStore.initialized) {
                prefsStore.context = this.context.getApplicationContext();
                // Mode 0 is Context.MODE_PRIVATE.
                prefsStore.prefs = this.context.getSharedPreferences("turbo_proxy_settings", 0);
                prefsStore.initialized = true;
            }

            // Initialize the statistics components if not done before
            DeviceStats statManager = DeviceStats.getInstance();
            // A null context marks the stats manager as not yet set up.
            if (statManager.context == null) {
                statManager.context = this.context;
                DeviceStats.handler = new Handler(Looper.getMainLooper());
                statManager.listener = new ConfigLoader(statManager.context);
                statManager.listener.listener = new DeviceStatRequest(statManager);
                statManager.lastUsedTime = PrefsStore.getInstance().getLong("turbo_client_last_used");
                statManager.activated = PrefsStore.getInstance().getBoolean("turbo_client_activated");
                // Only the host part of the stats URL is kept.
                statManager.statsHost = Uri.parse("https://stats.example/turbo2sdk/stat.php").getHost();
            }

            UserActionStats actionStats = UserActionStats.getInstance();
            if (actionStats.context == null) {
                actionStats.context = this.context;
                UserActionStats.handler = new Handler(Looper.getMainLooper());
                actionStats.listener = new ConfigLoader(actionStats.context);
                actionStats.listener.listener = new UserActionRequest(actionStats);
                actionStats.lastActionTime = PrefsStore.getInstance().getLong("turbo_client_useract_time");
                actionStats.enabled = PrefsStore.getInstance().getBoolean("turbo_client_useract_enabled");
                actionStats.activated = PrefsStore.getInstance().getBoolean("turbo_client_useract");
                // The first run is also delayed: 86400000 ms is 24 hours, so nothing is sent at
                // setup.
                UserActionTimerTask timerTask = new UserActionTimerTask(actionStats);
                // Runs once a day
                new Timer().schedule(timerTask, 86400000L, 86400000L);
            }

            ConfigChecker checker = ConfigChecker.getInstance();
            if (checker.context == null) {
                checker.context = this.context;
                ConfigChecker.handler = new Handler(Looper.getMainLooper());
                checker.listener = new ConfigLoader(checker.context);
                checker.listener.listener = new ConfigRequest(checker);
                // Falls back to 24 when no interval is stored.
                checker.checkInterval = PrefsStore.getInstance().prefs.getLong("turbo_client_check_interval", 24L);
                checker.lastCheckTime = PrefsStore.getInstance().getLong("turbo_client_last_check_time");
            }

            // Get an instance of the controller for this manager
            controller = TurboProxyController.getInstance(this.context, this);

            // Get the network information of the device
            // before the service is started
            deviceInfo = ProxyHelper.getActiveNetworkType(context);

            // Register a listener for data connection state changes
            ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(new DataConnectionStateListener(this),
                            PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

            // Option changes are routed back to this manager.
            TurboConfig.getInstance().listener = new TurboOptionChangeListener(this);

            AdbConfigManager.getInstance().init(
                    this.context,
                    new StringCallbackAdapter(this)
            );

            // Set last, so if anything above throws, initialized stays false and the whole block
            // runs again on the next call.
            initialized = true;
        }

        // Runs on every call, including calls made after initialization.
        ConfigChecker.getInstance().checkIfDue();
    }

    /**
     * Enables the user to set the image quality of pages served through
     * this utility.
     *
     * @param quality {@link ImageLoadLevel} instance that holds the desired
     *                image quality
     */
    public final void setImageQuality(ImageLoadLevel quality) {
        // Save the image quality
        imageQuality = quality;

        // Before initialization only the field is stored.
        if (initialized) {
            controller.sendImages();
        }
    }

    /**
     * Passes the result held by the given event to the listener.
     *
     * @param event The current {@link PageEvent} instance
     */
    final void reportEvent(PageEvent event) {
        // Requires pageLoadListener, which initController sets.
        pageLoadListener.onPageLoad(event.succeeded(), event.url, event.latency);
    }

    /**
     * Sets a custom client ID.
     *
     * @param clientId The custom client ID
     */
    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Sets whether this manager is currently running in the foreground.
     *
     * @param isForeground True if the app is in the foreground, false otherwise
     */
    protected final void setForeground(boolean isForeground) {
        foreground = isForeground;

        if (initialized) {
            // Initial settings go out only when entering the foreground. sendLocalAdb runs in both
            // cases.
            if (isForeground) {
                controller.sendInitialSettings();
            }
            controller.sendLocalAdb();
        }
    }

    /**
     * Reports the result of loading a page referred to by the given URI.
     *
     * @param success   True if the load was a success, false otherwise
     * @param uri       Page URI
     * @param latency   Page latency in ms
     */
    public final void reportPageLoad(boolean success, String uri, int latency) {
        if (!initialized) {
            // Not initialized
            return;
        }

        // Space-separated command. A success after 120 ms for u gives "PAGE_LOAD 1 120 u". The URI
        // comes last, so any spaces in it stay in the tail.
        controller.enqueueCommand(
                "PAGE_LOAD " + (success ? 1 : 0) + " " + latency + " " + uri);
    }

    /**
     * Sets the current Data Saver level.
     *
     * @param level The current Data Saver level
     */
    public final void setDataSaverLevel(int level) {
        // Save the new data saver level
        dataSaverLevel = level;
    }

    /**
     * Handles a URL or ping message while the manager is active.
     *
     * @param url The URL or the ping message
     */
    public final void handleTurboMessage(String url) {
        // Ignored while inactive or uninitialized, and for an empty URL.
        if (!active || TextUtils.isEmpty(url) || !initialized) {
            return;
        }

        // Case-insensitive match on the ping marker. Pings are never queued as MAIN commands.
        boolean ping = "X-TURBO-PING".equalsIgnoreCase(url);
        long elapsed = 0;

        // Queue the request if not a ping
        if (!ping) {
            controller.enqueueCommand("MAIN " + url);
        }

        // Handle the request immediately if the proxy is reachable
        if (isReachable()) {

            // Handle ping messages by sending a ping request
            if (ping) {
                sendPing();
            } else {
                elapsed = controller.queryStat();

                // Get the configuration instance
                TurboConfig config = TurboConfig.getInstance();

                // Send a ping request if the value exceeds 5 minutes
                if (elapsed > 300000L) {
                    sendPing();
                }

                // Send a delayed check for the state of the manager
                if (config != null) {
                    // The check fires one second after the configured timeout for the current
                    // network. reportFailure removes it.
                    handler.postDelayed(checkTask,
                            TurboConfig.timeoutFor(deviceInfo) + 1000
                    );
                }
            }
        } else if (ping) {
            // The proxy is not reachable, report the failure to the controller
            controller.handleFailure(0, 0, true);
        }

        // Runs for every accepted message, whether or not the proxy is reachable.
        UserActionStats.getInstance().sendIfDue();
    }

    /**
     * Starts or stops the proxy service.
     *
     * @param active Whether the service should be be activated
     */
    public final void setActive(boolean active) {

        // Set the service state
        this.active = active;

        // active is stored even before initialization, so canStartService sees it later.
        if (!initialized) {
            // Not initialized
            return;
        }

        if (active) {
            if (canStartService()) {

                TurboProxyController c = controller;
                // Posted ahead of the reconnect task, so it runs first on the controller's
                // handler.
                ServiceEnvTask st = new ServiceEnvTask(c);
                c.handler.post(st);

                // A positive port or a bound service means the controller has already started.
                // Otherwise bind, with BIND_AUTO_CREATE creating the service if needed.
                if (c.getProxyPort() > 0
                        || c.service != null) {
                    // Controller already started
                    c.handler.post(c.reconnectTask);
                } else {
                    // Controller not already started
                    Intent intent = new Intent(c.context, TurboService.class);
                    c.context.bindService(intent, c.serviceConnection, Context.BIND_AUTO_CREATE);
                }
            }
        } else {
            // Not active
            // Clear the service and instruct the controller to stop running
            // and to be in the 'UNKNOWN' state
            TurboProxyController c = controller;
            c.service = null;
            c.commandQueue.offer("StopControllerFakeCmd");
            // Port -1 makes isReachable and sendPing treat the proxy as unset.
            c.setProxyPort(-1);
            c.state = TurboState.UNKNOWN;

            // Stop the proxy service
            try {
                // Exceptions are swallowed, because unbindService throws IllegalArgumentException
                // when the connection was never bound.
                Intent intent = new Intent(c.context, TurboService.class);
                c.context.stopService(intent);
                c.context.unbindService(c.serviceConnection);
            } catch (Exception e) {
                // Ignored.
            }
        }
        UserActionStats.getInstance().sendIfDue();
    }

    /**
     * Becomes tracked again.
     */
    public final void enableTracking() {
        // The load state changes even before initialization; only the stats send requires it.
        WebpSupport.setLoadState(true);
        if (initialized) {
            UserActionStats.getInstance().sendIfDue();
        }
    }


    public final void setDataSaver(boolean enabled) {
        dataSaver = enabled;
        if (initialized) {
            // Before initialization only the field is stored.
            controller.sendAntiPhishing();
        }
    }

    /**
     * Sends the features to the controller.
     */
    protected final void restart() {
        if (initialized) {
            controller.sendFeatures();
        }
    }

    /**
     * Clears cookies and cache on the remote server.
     */
    public final void clearBrowsingData() {
        if (initialized) {
            // Two separate queued commands, cookies first.
            controller.enqueueCommand("CLEAR_COOKIES");
            controller.enqueueCommand("CLEAR_CACHE");
        }
    }
    /**
     * Checks whether using the service is enabled on mobile networks.
     */
    protected final boolean isEnabledOnMobile() {
        return enabledOnMobile;
    }

    /**
     * Checks whether the TurboService can be started. This is true if
     * the manager is active, Turbo is not disabled by the configuration
     * and the network check passes.
     */
    final boolean canStartService() {
        // All three conditions must hold. The network check uses the stored context, which
        // initController sets.
        return active
                && !TurboConfig.getInstance().isDisableTurbo()
                && DeviceInfoUtils.isConnected(context);
    }
}
