/*
 * Runs the push client's check cycle as a started service. onCreate fills shared singletons and
 * default settings once per process. onStartCommand picks a branch from the intent's action, and
 * every branch either starts a ping or stops, re-arming the alarm first unless force-stopped. A
 * ping stores the check time and runs a PingTask on the checker, whose callback chain ends by
 * setting the next alarm and stopping the service.
 */
package com.opera.android.pushsdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.MessageManager2;
import unnamed.MessageSyncController;
import unnamed.PendingLogRunnable;
import unnamed.PendingPingRunnable;
import unnamed.PingChecker;
import unnamed.PingTask;
import unnamed.PrefsWrapper;
import unnamed.PushPrefs;
import unnamed.PushedContentRequester;
import unnamed.StatisticsLogger;
import unnamed.StopServiceRunnable;

/**
 * The app's own push service, driven by the internal actions the push channel sends. START stores
 * the user id and pings the message server; SCHEDULE (the alarm) pings again when due; RESET
 * forgets the session and pings again, which registers anew; STOP cancels the alarm. A ping is
 * followed by a message sync, then the pending log upload, then the service stops itself, and the
 * alarm is set for the next ping.
 */
public class PushService extends Service {
    public static final String ACTION_START = "com.opera.android.pushsdk.action.internal.START";
    public static final String ACTION_STOP = "com.opera.android.pushsdk.action.internal.STOP";
    public static final String ACTION_RESET = "com.opera.android.pushsdk.action.internal.RESET";
    public static final String ACTION_SCHEDULE = "com.opera.android.pushsdk.action.internal.SCHEDULE";

    private PingChecker checker;
    /**
     * The newest start id that asked for a ping; the ping's final step stops with it, so starts
     * that arrived while the ping ran are covered too.
     */
    private int lastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        PushPrefs prefs = PushPrefs.getInstance();
        if (!prefs.ready) {
            Bundle defaults = new Bundle();
            defaults.putInt("ping_interval", 30 * 60000);
            // Defaults applied only on first use in the process: a ping every 30 * 60000 ms (30
            // minutes) and a fallback threshold of two hours.
            defaults.putInt("fallback_threshold", 2 * 60 * 60000);
            defaults.putString("message_shown_record", "");
            prefs.settingsBundle = defaults;
            prefs.prefs = new PrefsWrapper("push_sdk_settings", getApplicationContext());
            prefs.ready = true;
        }
        PushedContentRequester.init(getApplicationContext());
        if (StatisticsLogger.getInstance().context == null) {
            StatisticsLogger.getInstance().context = getApplicationContext();
        }
        MessageSyncController sync = MessageSyncController.getInstance();
        // Only set when still missing, so a later service creation keeps the existing manager.
        if (sync.manager == null) {
            sync.manager = new MessageManager2(getApplicationContext(), "push_messages");
        }
        checker = new PingChecker(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is handled like the alarm firing.
        String action = intent != null ? intent.getAction() : ACTION_SCHEDULE;
        PushPrefs prefs = PushPrefs.getInstance();
        if (ACTION_START.equals(action)) {
            // intent cannot be null here, since a null intent maps to ACTION_SCHEDULE.
            String uid = intent.getStringExtra("uid");
            if (uid != null) {
                prefs.putString("user_id", uid);
            }
            prefs.putInt("user_test_server", intent.getBooleanExtra("use_test_server", false) ? 1 : 0);
            prefs.setForceStop(false);
            ping(startId);
        } else if (ACTION_STOP.equals(action)) {
            // The force-stop flag makes later SCHEDULE and RESET starts stop without pinging,
            // until a START clears it.
            prefs.setForceStop(true);
            cancelAlarm();
            stopSelf(startId);
        } else if (ACTION_RESET.equals(action)) {
            // Clears the session id, the failure count and the last check time, so the next ping
            // starts from scratch.
            prefs.putLong("sid", 0L);
            prefs.putInt("check_failed_count", 0);
            prefs.putLong("last_check_time", 0L);
            if (prefs.isForceStop()) {
                stopSelf(startId);
            } else {
                ping(startId);
            }
        } else if (!prefs.isForceStop() && System.currentTimeMillis() >= checker.getNextPingTime()) {
            ping(startId);
        } else {
            if (!prefs.isForceStop()) {
                scheduleAlarm();
            }
            stopSelf(startId);
        }
        // Not sticky, so the system does not restart a killed service; the alarm or a new start
        // brings it back.
        return START_NOT_STICKY;
    }

    private void ping(int startId) {
        lastStartId = startId;
        // One ping at a time; a second request only updates lastStartId above.
        if (checker.pingTask != null) {
            return;
        }
        PushPrefs.getInstance().putLong("last_check_time", System.currentTimeMillis());
        checker.callback = new PendingPingRunnable(this, new PendingLogRunnable(this, new Runnable() {
            @Override
            public void run() {
                // The next ping time is read after this ping has updated last_check_time.
                scheduleAlarm();
                new StopServiceRunnable(PushService.this, lastStartId).run();
            }
        }));
        checker.pingTask = new PingTask(checker, (byte) 0);
        checker.pingTask.execute();
    }

    private PendingIntent alarmIntent() {
        // getClass() gives a subclass an alarm that targets the subclass rather than this class.
        Intent intent = new Intent(this, getClass());
        intent.setAction(ACTION_SCHEDULE);
        // The same component, action and request code yield the same PendingIntent each time, so
        // set replaces the earlier alarm and cancel matches it.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void scheduleAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, checker.getNextPingTime(), alarmIntent());
    }

    private void cancelAlarm() {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent());
    }
}
