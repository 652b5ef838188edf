/*
 * Runs as a sticky background service that ties lock-screen news preloading and notifications to
 * screen events. On creation it registers as a screen listener, registers a receiver for screen
 * on, off and user-present broadcasts, and enables the lock-screen config. Its first start command
 * records the launch mode, starts the stats reporter's network listener and alarm, and reports the
 * launch. Screen off schedules a preload, screen on and unlock cancel it, and unlock may turn one
 * pending message into a notification. onDestroy undoes these registrations.
 */
package com.opera.android.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.opera.android.messages.MessagesPreloadIntervalService;
import com.opera.android.notification.NotificationHandler;
import com.opera.android.settings.SettingsManager;
import com.opera.android.statistics.OupengStatsReporter;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

import unnamed.AppEnvironment2;
import unnamed.Channel;
import unnamed.ChannelManager;
import unnamed.DeviceInfoUtils;
import unnamed.EventBus;
import unnamed.LockScreenConfig;
import unnamed.Logger;
import unnamed.MessageManager;
import unnamed.NetworkMonitor;
import unnamed.NotificationMode;
import unnamed.OnlineConfig;
import unnamed.PicType;
import unnamed.PersistentSettings;
import unnamed.PreloadListener;
import unnamed.PreloadAlarmTask;
import unnamed.PreloadCallback;
import unnamed.PushChannelManager;
import unnamed.PushMessage;
import unnamed.ScreenEvent;
import unnamed.ScreenListener;
import unnamed.ScreenReceiver;
import unnamed.ScreenLockMessageSource;
import unnamed.ScreenLockMessageStat;
import unnamed.ScreenStateMonitor;
import unnamed.ServiceRegistry;

public class OupengDaemonService extends Service
implements ScreenListener {

    /**
     * Set by the first onStartCommand and cleared in onDestroy, so repeated start commands don't
     * run the setup again.
     */
    private boolean started = false;

    PreloadListener alarmCallback;
    /**
     * True from scheduling until stopPreload, so repeated screen-off events schedule only once.
     */
    private boolean scheduled = false;

    /**
     * Runs only when the registry is ready and holds no preload channel, so an overlapping call
     * doesn't start a second preload. A partial wake lock that is not reference counted and lasts
     * at most 300000 ms keeps the CPU awake. The channel at index 0 gets the registry's listener
     * and is refreshed unless it is already refreshing.
     */
    private void preloadNow() {
        ServiceRegistry.getInstance();
        if (ServiceRegistry.isReady()) {
            ServiceRegistry registry = ServiceRegistry.getInstance();
            PreloadCallback preloadCallback = new PreloadCallback(this);
            if (ServiceRegistry.isReady() && registry.preloadChannel == null) {
                registry.wakeLock = ((PowerManager) AppEnvironment2.getAppContext()
                        .getSystemService(Context.POWER_SERVICE)).newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "NewsPreloader");
                registry.wakeLock.setReferenceCounted(false);
                registry.wakeLock.acquire(300000L);
                registry.preloadChannel = ChannelManager.getInstance().getChannel(0);
                registry.preloadChannel.addListener(registry.channelListener);
                registry.preloadCallback = preloadCallback;
                Channel channel = registry.preloadChannel;
                if (!channel.isRefreshing()) {
                    channel.refreshData(false);
                }
            }
        }
    }

    /**
     * A SecurityException is logged and swallowed; other exceptions propagate.
     */
    public static void start(Context context) {
        try {
            context.startService(new Intent(context, OupengDaemonService.class));
        }
        catch (SecurityException e) {
            Logger.error("OupengDaemonService", "SecurityException, fail to start OupengDaemonService.");
        }
    }

    /**
     * A delay of zero or less preloads at once. Otherwise an alarm fires after delay ms and
     * repeats every preloadNewsRefreshInterval minutes, so 30 minutes gives 1800000 ms. The flag
     * is set in both cases.
     */
    private void schedulePreload(long delay) {
        if (!scheduled) {
            long interval = 60000L * OnlineConfig.getInstance().config.messageConfig.preloadNewsRefreshInterval;
            alarmCallback = new PreloadAlarmTask(this);
            if (delay <= 0L)
                preloadNow();
            else
                MessagesPreloadIntervalService.scheduleAlarm(alarmCallback, delay, interval);
            scheduled = true;
        }
    }

    public static void scheduleHourly(OupengDaemonService service) {
        service.schedulePreload(3600000L);
    }

    public static void triggerPreload(OupengDaemonService service) {
        service.preloadNow();
    }

    /**
     * Cancels the alarm only when something was scheduled. A preload that has already started is
     * left alone.
     */
    private void stopPreload() {
        if (scheduled) {
            MessagesPreloadIntervalService.cancelAlarm();
            scheduled = false;
        }
    }

    public static void stopPreload(OupengDaemonService service) {
        service.stopPreload();
    }

    @Override
    public final void onScreenEvent(ScreenEvent event) {
        // Screen off acts only with a network connection and the lock-screen message setting on. A
        // preload is scheduled only when the message state is valid, while the push channel starts
        // either way.
        if (event == ScreenEvent.OFF) {
            if (DeviceInfoUtils.isConnected(AppEnvironment2.getAppContext())
                    && SettingsManager.getInstance().getBooleanValue("show_screenlock_message")) {
                MessageManager.getInstance();
                if (MessageManager.getCurrentState().isValid()) {
                    MessageManager messageManager = MessageManager.getInstance();
                    long delay = 0L;
                    LockScreenConfig config = LockScreenConfig.getInstance();
                    // Wait out the rest of the preload interval since the last load
                    if (!config.ready || !messageManager.messageQueue.getAll().isEmpty())
                        delay = Math.max(0L, SettingsManager.getInstance().getLongValue("lst_prln_load_time") +
                                        OnlineConfig.getInstance().config.messageConfig.preloadNewsRefreshInterval * 60000L -
                                        System.currentTimeMillis());
                    // Example: with the last load at T, a 30-minute interval and the time now T+10
                    // min, the delay is 1200000 ms. Once the interval has passed, the delay clamps
                    // to 0. With a ready config and an empty queue, the delay stays 0.
                    schedulePreload(delay);
                }
                PushChannelManager.getInstance().startIfEnabled();
            }
        } else if (event == ScreenEvent.ON) {
            stopPreload();
        } else if (event == ScreenEvent.USER_PRESENT) {
            stopPreload();
            PushMessage pending = MessageManager.getInstance().peekMessage();
            // Nothing happens when no message is pending. It also stops when the lock screen is
            // showing with lock-screen messages on and the message doesn't support notification
            // only.
            if (pending == null
                    || MessageManager.getInstance().lockScreenShowing
                            && SettingsManager.getInstance().getBooleanValue("show_screenlock_message")
                            && !pending.failureStrategy.supportNotificationOnly())
                return;
            MessageManager manager = MessageManager.getInstance();
            PushMessage message = manager.peekMessage();
            if (message != null) {
                // The message is consumed before the checks below, so an invalid or rate-limited
                // message is dropped without being shown.
                manager.consumeMessages(Arrays.asList(new PushMessage[] {
                        message
                }));
                if (message.failureStrategy.isValid()) {
                    if (message.getType().isPreloadMsg()) {
                        // Preload messages within notifShowMinInterval minutes of the last one
                        // shown are skipped; a 60-minute setting blocks any within 3600000 ms.
                        if (System.currentTimeMillis() - SettingsManager.getInstance().getLongValue("lst_prlnns_time") <=
                                        OnlineConfig.getInstance().config.messageConfig.notifShowMinInterval * 60000L)
                            return;
                        SettingsManager settings = SettingsManager.getInstance();
                        long time = System.currentTimeMillis();
                        settings.getLongValue("lst_prlnns_time");
                        settings.setLongValue("lst_prlnns_time", time);
                    }
                    OupengStatsReporter.report(new ScreenLockMessageStat(ScreenLockMessageSource.NOTIFICATION,
                            message.getType().isPushMsg() ? 1 : 0, message.getType().isPreloadMsg() ? 1 : 0));
                    Context context = AppEnvironment2.getAppContext();
                    String text = message.content;
                    if (TextUtils.isEmpty(text))
                        text = AppEnvironment2.getAppContext().getString(2131427880);
                    if (message.picType == PicType.BIG_PIC)
                        NotificationHandler.showBigPictureNotification(context, message.title, text, message.icon, message.id, message
                                .getType());
                    else if (message.picType == PicType.BANNER_PIC)
                        NotificationHandler.showBannerNotification(context, message.title, text, message.icon, message.id, message
                                .getType());
                    else
                        NotificationHandler.showNotification(context, message.title, text, message.icon, message.id, message.getType());
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ScreenStateMonitor monitor = ScreenStateMonitor.getInstance();
        boolean found = false;

        // Register as a screen listener only once
        for (WeakReference<ScreenListener> listenerRef : monitor.listeners) {
            ScreenListener listener = listenerRef.get();
            if (listener == this) {
                found = true;
                break;
            }
        }
        if (!found) {
            monitor.listeners.add(new WeakReference<ScreenListener>(this));
        }
        // The screen broadcasts reach only a registered receiver; it feeds the monitor while the
        // daemon lives.
        monitor.screenReceiver = new ScreenReceiver(monitor, (byte) 0);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(monitor.screenReceiver, filter);

        // Lock-screen handling is on for the service's lifetime and switched off in onDestroy.
        // update runs only when the flag flips.
        LockScreenConfig lockScreenConfig = LockScreenConfig.getInstance();
        if (!lockScreenConfig.enabled) {
            lockScreenConfig.enabled = true;
            lockScreenConfig.update();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the reporter setup from the first onStartCommand: the alarm helper is
        // unregistered, the alarm cancelled and the network listener removed.
        OupengStatsReporter statsReporter = OupengStatsReporter.getInstance();

        EventBus.unregister(statsReporter.alarmHelper);
        statsReporter.alarmManager.cancel(statsReporter.alarmIntent);
        NetworkMonitor.getInstance(statsReporter.context).removeListener(statsReporter.eventSink);

        LockScreenConfig lockScreenConfig = LockScreenConfig.getInstance();
        if (lockScreenConfig.enabled) {
            lockScreenConfig.enabled = false;
            lockScreenConfig.update();
        }

        // Relies on the receiver registered in onCreate, and then clears the field.
        unregisterReceiver(ScreenStateMonitor.getInstance().screenReceiver);
        ScreenStateMonitor.getInstance().screenReceiver = null;

        // Drop this service and any cleared references
        Iterator<WeakReference<ScreenListener>> iterator =
                ScreenStateMonitor.getInstance().listeners.iterator();
        while (iterator.hasNext()) {
            ScreenListener listener = iterator.next().get();
            if (listener == null || listener == this) {
                iterator.remove();
            }
        }

        stopPreload();
        started = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, or a missing mode extra both mean normal.
        if (!started) {
            started = true;
            String launchMode = "normal";
            if (intent != null) {
                launchMode = intent.getStringExtra("mode");
                if (launchMode == null)
                    launchMode = "normal";
            }
            // Set only while the state is still NONE: normal, in any case, gives NORMAL, and every
            // other mode gives SILENTLY.
            if (SettingsManager.getInstance().startupState == NotificationMode.NONE)
                if (launchMode.equalsIgnoreCase("normal"))
                    SettingsManager.getInstance().startupState = NotificationMode.NORMAL;
                else
                    SettingsManager.getInstance().startupState = NotificationMode.SILENTLY;
            OupengStatsReporter statsReporter = OupengStatsReporter.getInstance();
            NetworkMonitor.getInstance(statsReporter.context).addListener(statsReporter.eventSink);
            statsReporter.pendingCount = NetworkMonitor.getNetworkType(NetworkMonitor.getInstance(statsReporter.context).networkInfo);
            statsReporter.nextRetry = SystemClock.elapsedRealtime();
            statsReporter.rescheduleAlarm();
            EventBus.register(statsReporter.alarmHelper);
            // A first launch wipes the persistent settings before the install time and channel id
            // are filled, so both are recorded fresh.
            if (DeviceInfoUtils.isFirstLaunch())
                PersistentSettings.clearAll();
            if (TextUtils.isEmpty(PersistentSettings.getFirstInstallTime()))
                PersistentSettings.setFirstInstallTime();
            if (TextUtils.isEmpty(PersistentSettings.getFirstChannelId()))
                PersistentSettings.setFirstChannelId(DeviceInfoUtils.getDefaultChannelId(this));
            int launchSource;
            // These matches are case sensitive, so "Silent" reports 1 here even though it gave
            // SILENTLY above.
            if ("silent".equals(launchMode))
                launchSource = 3;
            else
            if ("permanent".equals(launchMode))
                launchSource = 4;
            else
                launchSource = 1;
            OupengStatsReporter.getInstance().reportLaunch(launchSource);
        }
        return START_STICKY;
    }
}
