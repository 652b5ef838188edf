/*
 * Acts as a push channel that turns start, stop, reset and schedule requests into intents for
 * MiPushService, registering with the MiPush library before start and schedule. A single instance
 * is built from the application context during class initialisation. A SecurityException from
 * starting the service is swallowed, so a refused intent is dropped without notice.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.opera.android.pushsdk.MiPushService;

public final class MiPushChannel implements StatusListener {
    private static MiPushChannel INSTANCE;
    public static int interval;
    public final Handler handler = new Handler();
    public Context context;

    static {
        INSTANCE = new MiPushChannel(AppEnvironment2.getAppContext());
        interval = 300000; // 5min;
    }

    private MiPushChannel(Context appContext) {
        this.context = appContext;
    }

    private void startServiceAction(String stringAction) {
        registerMiPush();
        Intent intent = new Intent(this.context, MiPushService.class);
        intent.setAction(stringAction);
        try {
            this.context.startService(intent);
        } catch (SecurityException e) {
        }
    }

    public static MiPushChannel getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return INSTANCE != null;
    }

    /**
     * Registration is attempted only when the application context belongs to the main process;
     * other processes skip it.
     */
    final void registerMiPush() {
        if (ProcessChecker.isMainProcess(AppEnvironment2.getAppContext())) {
            esn.a(this.context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        }
    }

    @Override
    public final void onStart() {
        // PushChannelManager.stopChannel calls this method, so it sends the STOP action rather
        // than a start.
        esn.f(this.context);
        Intent intent = new Intent(this.context, MiPushService.class);
        intent.setAction("com.opera.android.pushsdk.action.internal.STOP");
        try {
            this.context.startService(intent);
        } catch (SecurityException e) {
        }
    }

    @Override
    public final void onMessage(String useragent) {
        // The user agent argument is not forwarded: registration runs first, then the START action
        // is sent.
        startServiceAction("com.opera.android.pushsdk.action.internal.START");
    }

    @Override
    public final void onComplete() {
        Intent intent = new Intent(this.context, MiPushService.class);
        intent.setAction("com.opera.android.pushsdk.action.internal.RESET");
        try {
            this.context.startService(intent);
        } catch (SecurityException e) {
        }
    }

    @Override
    public final void onFailure() {
        // Registers again before sending SCHEDULE, just as the start path does.
        startServiceAction("com.opera.android.pushsdk.action.internal.SCHEDULE");
    }
}
