/*
 * Keeps one repeating alarm in step with two message settings. Each call builds the same service
 * PendingIntent, so setting the alarm again replaces the earlier one, and cancelling it removes
 * whatever was set before.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.opera.android.permanent.PermanentService;
import com.opera.android.settings.SettingsManager;

/**
 * The alarm that restarts PermanentService (and with it the message daemon) every half hour, while
 * lock-screen or notification-bar messages are switched on.
 */
public final class DaemonScheduler {
    /**
     * Thirty minutes in milliseconds: 30 * 60000 = 1,800,000.
     */
    private static final long INTERVAL_MS = 30 * 60000L;
    private static final DaemonScheduler INSTANCE = new DaemonScheduler();

    private DaemonScheduler() {
    }

    public static DaemonScheduler getInstance() {
        return INSTANCE;
    }

    public final void scheduleIfEnabled() {
        Context context = AppEnvironment2.getAppContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and an equal Intent give an equal PendingIntent on every call, which is
        // what lets cancel below find the alarm set earlier.
        PendingIntent intent = PendingIntent.getService(context, 0, new Intent(context, PermanentService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        SettingsManager settings = SettingsManager.getInstance();
        if (settings.getBooleanValue("show_screenlock_message")
                || settings.getBooleanValue("show_system_notification_bar_message")) {
            // Inexact and on elapsed time: the system may batch the firings and does not wake the
            // device for them; the first one comes one interval from now.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL_MS,
                    INTERVAL_MS, intent);
        } else {
            alarmManager.cancel(intent);
        }
    }
}
