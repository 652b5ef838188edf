/*
 * Runs a repeating message-preload timer. An inexact RTC_WAKEUP alarm broadcasts to
 * OnAlarmReceive, which starts this IntentService, and the service posts a PreloadAlarmRunnable to
 * the main thread. The static preloadListener also serves as the "scheduled" flag: scheduleAlarm
 * acts only while it is null, and cancelAlarm acts only while it is set. Both methods build the
 * PendingIntent from the same explicit intent and request code 0, so cancelAlarm finds the one
 * that scheduleAlarm registered.
 */
package com.opera.android.messages;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import unnamed.AppEnvironment2;
import unnamed.DayRange;
import unnamed.PreloadListener;
import unnamed.PreloadAlarmRunnable;

public class MessagesPreloadIntervalService extends IntentService {

    /**
     * onHandleIntent runs on a worker thread, so the runnable is handed to the main looper through
     * this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static PreloadListener preloadListener = null;

    public static void cancelAlarm() {
        if (preloadListener != null) {
            preloadListener = null;
            Context context = AppEnvironment2.getAppContext();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // FLAG_NO_CREATE returns null rather than creating a new PendingIntent when none is
            // registered, so there is nothing to cancel in that case.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, MessagesPreloadIntervalService$OnAlarmReceive.class), PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
    }

    public static void scheduleAlarm(PreloadListener listener, long initDelayMS, long repeatDelayMS) {
        // While a listener is set, further calls are ignored even if they pass different delays;
        // cancelAlarm must run first.
        if (preloadListener == null && listener != null && preloadListener != listener) {
            preloadListener = listener;
            Context context = AppEnvironment2.getAppContext();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, MessagesPreloadIntervalService$OnAlarmReceive.class), PendingIntent.FLAG_UPDATE_CURRENT);

            // With a zero initial delay, the first run is triggered at once by a direct broadcast
            // and the alarm starts one interval later. For example, repeatDelayMS 3600000 means
            // the next run comes about an hour from now; otherwise the first alarm fires at now
            // plus initDelayMS.
            if (initDelayMS == 0) {
                context.sendBroadcast(new Intent(context, MessagesPreloadIntervalService$OnAlarmReceive.class));
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, DayRange.currentTimeMillis() + repeatDelayMS, repeatDelayMS, pendingIntent);
            } else {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, DayRange.currentTimeMillis() + initDelayMS, repeatDelayMS, pendingIntent);
            }
        }
    }

    public static PreloadListener getPreloadListener() {
        return preloadListener;
    }

    public MessagesPreloadIntervalService() {
        super(MessagesPreloadIntervalService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A start that arrives after cancelAlarm has cleared the listener does nothing.
        if (preloadListener != null) {
            mainHandler.post(new PreloadAlarmRunnable(this));
        }
    }
}
