/*
 * Collects statistics events, persists them, and uploads them in batches from the main process.
 * Events go through recordEvent into two lists: mergeable ones fold their counters into a matching
 * entry, and the others queue up to a configured limit. Each change is written to the encrypted
 * settings database. reportLaunch and tryUpload decide between uploading now and deferring to
 * background work, and a repeating alarm brings AlarmReceiver back each interval. Events from
 * other processes arrive through EventReceiver. Upload and retry state lives in private fields
 * exposed through static accessors.
 */
package com.opera.android.statistics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OnlineConfig;
import unnamed.SecureSQLiteSettings;
import unnamed.SecureSettingEntry;
import unnamed.PersistentSettings;
import unnamed.StatsEvent;
import unnamed.SessionStartEvent;
import unnamed.NotificationEvent;
import unnamed.NotificationSetting;
import unnamed.DbStatusCallback;
import unnamed.EventSink;
import unnamed.UploadTask;
import unnamed.UploadRunnable;
import unnamed.AlarmHelper;
import unnamed.UploadAsyncTask;
import unnamed.ServerClock;
import unnamed.NetworkListener;
import unnamed.DeviceInfoUtils;
import unnamed.IoUtils2;
import unnamed.Logger;
import unnamed.PrefsWrapper;
import unnamed.ProcessChecker;
import unnamed.DataUtils;
import unnamed.AppEnvironment2;

public class OupengStatsReporter {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OupengStatsReporter instance;
    private LinkedList<JSONObject> normalEvents = new LinkedList<JSONObject>();
    private LinkedList<JSONObject> mergedEvents = new LinkedList<JSONObject>();
    /**
     * These statics are read from OnlineConfig once, at class load, and change afterwards only
     * through the setters.
     */
    private static int maxEventCount = readMaxEventCount();
    private static long uploadIntervalMs = readUploadInterval();
    /**
     * Static, yet assigned by the constructor; it stays null when the app has no files directory.
     */
    private static String filesDirPath;
    private long fileSuffix;
    private int failedTimes;

    /**
     * firstLaunch comes from the database and firstLaunchRecorded from PersistentSettings.
     * reportLaunch compares the two, then clears both.
     */
    private boolean firstLaunch;
    private boolean firstLaunchRecorded;

    public long nextRetry;
    private Throwable lastError;
    private long errorTime;
    private long lastUploadTime;
    private UploadAsyncTask uploadTask;
    /**
     * Starts at -1 and changes only through setPendingCount.
     */
    public int pendingCount = -1;

    private PowerManager.WakeLock wakeLock;

    public final NetworkListener eventSink = new EventSink(this);

    public final Context context;

    public PendingIntent alarmIntent;

    public AlarmManager alarmManager;

    public final AlarmHelper alarmHelper;

    private OupengStatsReporter() {
        File fileDir = AppEnvironment2.getAppContext().getFilesDir();
        if (fileDir != null) {
            filesDirPath = fileDir.getPath();
        } else {
            Logger.log("OupengStatsReporter", "OupengStatsReporter(), getFilesDir return null!");
            filesDirPath = null;
        }

        // loadState can use database here because field initializers, including the one declared
        // below, run before the constructor body. It reads the application context directly
        // because context is assigned afterwards.
        loadState();

        context = AppEnvironment2.getAppContext();
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OupengStatsReporter");

        // FLAG_UPDATE_CURRENT reuses a single PendingIntent for AlarmReceiver, so cancelling it in
        // rescheduleAlarm removes the earlier alarm.
        alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, OupengStatsReporter$AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmHelper = new AlarmHelper(this, (byte) 0);
    }

    public final SecureSQLiteSettings database = new SecureSQLiteSettings("statistic.db", new DbStatusCallback(this));

    public static OupengStatsReporter getInstance() {
        if (instance == null) {
            synchronized (OupengStatsReporter.class) {
                if (instance == null) {
                    instance = new OupengStatsReporter();
                }
            }
        }
        return instance;
    }

    public static File writeStatsFile(OupengStatsReporter statsReporter, String json) {
        return statsReporter.writeStatsFile(json);
    }

    /**
     * Returns null when there is no files directory or writing fails. The file is named
     * stats_data.<fileSuffix>; FileWriter truncates an existing file with that suffix. The writer
     * is closed in every case.
     */
    private File writeStatsFile(String json) {
        File file = null;
        if (TextUtils.isEmpty(filesDirPath)) {
            return file;
        }

        BufferedWriter bufWriter = null;
        try {
            String statsFilePath = filesDirPath + File.separator + "stats_data." + fileSuffix;
            file = new File(statsFilePath);
            FileWriter fileWriter = new FileWriter(file);
            bufWriter = new BufferedWriter(fileWriter);
            bufWriter.write(json);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils2.closeQuietly(bufWriter);
        }

        return file;
    }

    static void recordEvent(OupengStatsReporter statsReporter, StatsEvent event) {
        statsReporter.recordEvent(event);
    }

    /**
     * Only the main process holds the event lists. Other processes send the event as an extra to
     * EventReceiver, which records it there.
     */
    public static void reportEvent(StatsEvent event) {
        if (ProcessChecker.isMainProcess(AppEnvironment2.getAppContext())) {
            getInstance().recordEvent(event);
        } else {
            Intent intent = new Intent(AppEnvironment2.getAppContext(), OupengStatsReporter$EventReceiver.class);
            intent.putExtra("event", event);
            AppEnvironment2.getAppContext().sendBroadcast(intent);
        }
    }

    public static void report(StatsEvent event) {
        reportEvent(event);
    }

    /**
     * Entries that are not valid JSON are skipped. Because the stored set was built from a
     * HashSet, identical events were kept once and the reload order is not the recording order.
     */
    private void loadEvents(List<JSONObject> events, String key) {
        Set<String> eventSet = database.getStringSet2(key);
        if (eventSet == null) {
            return;
        }

        for (Iterator<String> it = eventSet.iterator(); it.hasNext(); ) {
            try {
                events.add(new JSONObject(it.next()));
            } catch (JSONException e) {

            }
        }
    }

    private static void loadEventsFromPrefs(List<JSONObject> events, String key, PrefsWrapper prefs) {
        Set<String> eventSet = prefs.preferences.getStringSet(key, null);
        if (eventSet == null) {
            return;
        }

        for (Iterator<String> it = eventSet.iterator(); it.hasNext(); ) {
            try {
                events.add(new JSONObject(it.next()));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The value is added only when counters already holds a Number under the name, and a missing
     * value in json counts as 0. For example, {"count":3} merged with {"count":2} becomes
     * {"count":5}; absent or non-numeric entries stay as they are.
     */
    private static void mergeCounter(JSONObject counters, JSONObject json, String name) {

        try {
            if (counters.opt(name) instanceof Number) {
                counters.put(name, counters.optLong(name, 0) + json.optLong(name, 0));
            }

        } catch (JSONException e) {
        }
    }

    public static long setUploadInterval(long uploadInterval) {
        uploadIntervalMs = uploadInterval;
        return uploadInterval;
    }

    public static int setMaxEventCount(int maxEventCount) {
        OupengStatsReporter.maxEventCount = maxEventCount;
        return maxEventCount;
    }

    public static void tryUpload(OupengStatsReporter statsReporter) {
        statsReporter.tryUpload();
    }

    /**
     * Nothing happens offline. Example: with an interval of 30 minutes and the last upload 10
     * minutes ago, 10 + 1 is less than 30, so the work is deferred to uploadInBackground rather
     * than uploaded now. A recorded error also defers it while errorTime is at or past nextRetry
     * and within 15 minutes of elapsedRealtime.
     */
    private void tryUpload() {
        if (DeviceInfoUtils.isConnected(context)) {
            boolean upload = true;

            // Skip the immediate upload if the last one is recent or a recent error is still within its retry window
            if ((lastUploadTime < ServerClock.getServerTime() && ServerClock.getServerTime() - lastUploadTime + 60000 < uploadIntervalMs)
                    || (lastError != null && errorTime >= nextRetry && errorTime + 900000 >= SystemClock.elapsedRealtime())) {
                upload = false;
            }

            if (upload) {
                uploadEvents();
            } else {
                uploadInBackground();
            }
        }
    }

    private static int readMaxEventCount() {
        return OnlineConfig.getInstance().config.aliveMaxEventsCount;
    }

    /**
     * alivePingInterval is in minutes; for example, 30 becomes 1,800,000 ms.
     */
    private static long readUploadInterval() {
        return OnlineConfig.getInstance().config.alivePingInterval * 60000L;
    }

    /**
     * At most one UploadAsyncTask runs at a time, until clearUploadTask resets the field.
     */
    public static void startUpload(OupengStatsReporter statsReporter) {
        if (statsReporter.uploadTask == null) {
            statsReporter.uploadTask = new UploadAsyncTask(statsReporter, (byte) 0);
            statsReporter.uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * These static accessors give code outside the class access to private upload state, and each
     * setter returns the value it stores.
     */
    public static long setLastUploadTime(OupengStatsReporter statsReporter, long lastUploadTime) {
        statsReporter.lastUploadTime = lastUploadTime;
        return lastUploadTime;
    }

    public static long setNextRetry(OupengStatsReporter statsReporter, long nextRetry) {
        statsReporter.nextRetry = nextRetry;
        return nextRetry;
    }

    public static long setErrorTime(OupengStatsReporter statsReporter, long errorTime) {
        statsReporter.errorTime = errorTime;
        return errorTime;
    }

    public static int resetFailedTimes(OupengStatsReporter statsReporter) {
        statsReporter.failedTimes = 0;
        return 0;
    }

    public static int incrementFailedTimes(OupengStatsReporter statsReporter) {
        // Post-increment: returns the count before it is raised.
        return statsReporter.failedTimes++;
    }

    public static Throwable setLastError(OupengStatsReporter statsReporter, Throwable lastError) {
        statsReporter.lastError = lastError;
        return lastError;
    }

    public static PowerManager.WakeLock getWakeLock(OupengStatsReporter statsReporter) {
        return statsReporter.wakeLock;
    }

    public static long setFileSuffix(OupengStatsReporter statsReporter, long fileSuffix) {
        statsReporter.fileSuffix = fileSuffix;
        return fileSuffix;
    }

    public static int getMaxEventCount() {
        return readMaxEventCount();
    }

    public static long getUploadInterval() {
        return uploadIntervalMs;
    }

    public static long queryUploadInterval() {
        return readUploadInterval();
    }

    public static long getLastUploadTime(OupengStatsReporter statsReporter) {
        return statsReporter.lastUploadTime;
    }

    public static int getFailedTimes(OupengStatsReporter statsReporter) {
        return statsReporter.failedTimes;
    }

    public static String getFilesDirPath() {
        return filesDirPath;
    }

    public static void clearUploadTask(OupengStatsReporter statsReporter) {
        statsReporter.uploadTask = null;
    }

    public static SecureSQLiteSettings getDatabase(OupengStatsReporter statsReporter) {
        return statsReporter.database;
    }

    public static int setPendingCount(OupengStatsReporter statsReporter, int pendingCount) {
        statsReporter.pendingCount = pendingCount;
        return pendingCount;
    }

    public static int getPendingCount(OupengStatsReporter statsReporter) {
        return statsReporter.pendingCount;
    }

    public static long getFileSuffix(OupengStatsReporter statsReporter) {
        return statsReporter.fileSuffix;
    }

    public static void rescheduleAlarm(OupengStatsReporter statsReporter) {
        statsReporter.rescheduleAlarm();
    }

    public static void uploadInBackground(OupengStatsReporter statsReporter) {
        statsReporter.uploadInBackground();
    }

    private synchronized void loadState() {
        long l = 0L;
        // After an upgrade from version 81 or older the state is moved from the old preferences into the database
        if (SettingsManager.getInstance().isVersionChanged(AppEnvironment2.getAppContext())) {
            if (SettingsManager.getInstance().savedVersionCode <= 81) {
                // Migrated values are copied into the database, the event lists are saved there,
                // and the old preferences are cleared. The early return skips the database read
                // below, since the fields are already filled.
                PrefsWrapper prefs = new PrefsWrapper("statistic_perf");
                firstLaunch = prefs.getBoolean("firstLaunch", true);
                firstLaunchRecorded = PersistentSettings.getBoolean("firstLaunch", firstLaunch);
                failedTimes = prefs.getInt("failed_times", 0);
                lastUploadTime = prefs.getLong("last_upload_time", 0L);

                loadEventsFromPrefs(normalEvents, "normal_events", prefs);
                loadEventsFromPrefs(mergedEvents, "merged_events", prefs);

                this.database.putBoolean("first_launch", firstLaunch);
                this.database.putInt("failed_times", failedTimes);
                this.database.putLong("last_upload_time", lastUploadTime);

                saveEvents(normalEvents, "normal_events");
                saveEvents(mergedEvents, "merged_events");
                prefs.clear();
                return;
            }
        }

        firstLaunch = this.database.getBoolean("first_launch");
        firstLaunchRecorded = PersistentSettings.getBoolean("first_launch", firstLaunch);

        String failedTimesStr = this.database.getString("failed_times");
        // Values are stored as strings, so an empty or absent entry falls back to 0.
        failedTimes = !TextUtils.isEmpty(failedTimesStr) ? Integer.valueOf(failedTimesStr) : 0;

        String lastUploadTimeStr = this.database.getString("last_upload_time");
        lastUploadTime = (!TextUtils.isEmpty(lastUploadTimeStr)) ? Long.valueOf(lastUploadTimeStr) : l;

        loadEvents(normalEvents, "normal_events");
        loadEvents(mergedEvents, "merged_events");
    }

    /**
     * Synchronized on this, like uploadEvents, so recording and taking a batch do not interleave.
     * An event whose JSON is null is dropped.
     */
    private synchronized void recordEvent(StatsEvent event) {
        JSONObject eventJson = event.toJson();
        if (eventJson == null) {
            return;
        }

        if (event.isMergeable()) {
            boolean merged = false;
            // Only the first matching merged entry absorbs the event. A named counter merges just
            // that field; otherwise every key of the existing entry is tried.
            for (JSONObject json : mergedEvents) {
                if (event.canMergeWith(json)) {
                    String name = event.getCounterName();

                    if (!TextUtils.isEmpty(name)) {
                        mergeCounter(json, eventJson, name);
                    } else {
                        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                            mergeCounter(json, eventJson, it.next());
                        }
                    }

                    merged = true;
                    break;
                }
            }

            if (!merged) {
                mergedEvents.add(eventJson);
            }

            saveEvents(mergedEvents, "merged_events");

        } else {
            normalEvents.add(eventJson);

            // Merged entries count toward the limit, but only normal events are evicted, one per
            // call, oldest first. Example: limit 100 with 60 merged and 40 normal; adding one
            // makes 101, so the first normal event is removed.
            if (normalEvents.size() + mergedEvents.size() > maxEventCount) {
                normalEvents.removeFirst();
            }

            saveEvents(normalEvents, "normal_events");
        }
    }

    /**
     * The list is stored as a serialized set of JSON strings, so an empty list saves an empty set.
     * Message 2 hands the entry to the database, and a serialization IOException is only logged.
     */
    private void saveEvents(List<JSONObject> events, String key) {
        Set<String> tmp = new HashSet<String>();
        for (JSONObject event : events) {
            tmp.add(event.toString());
        }

        SecureSQLiteSettings settings = this.database;
        try {
            settings.sendMessage(2, true, new SecureSettingEntry(settings, key, DataUtils.serialize(tmp)));
        } catch (IOException e) {
            Logger.log("SecureSQLiteSettingsManager", e.getMessage());
        }
    }

    private void uploadEvents() {
        synchronized (this) {
            if (normalEvents.size() > 0 || mergedEvents.size() > 0) {
                // The batch holds merged events first, then normal ones. Both lists are cleared
                // and the empty state is saved before the thread starts, so events recorded during
                // the upload go into fresh lists.
                List<JSONObject> toPost = new LinkedList<JSONObject>();
                toPost.addAll(mergedEvents);
                toPost.addAll(normalEvents);
                normalEvents.clear();
                mergedEvents.clear();

                saveEvents(normalEvents, "normal_events");
                saveEvents(mergedEvents, "merged_events");

                Thread thread = new Thread(new UploadTask(this, toPost));
                thread.start();
            }
        }
    }

    private void uploadInBackground() {
        if (DeviceInfoUtils.isConnected(this.context)) {
            ThreadUtils.post(new UploadRunnable(this));
        }
    }

    public final void reportLaunch(int launchStatus) {
        // The session flag is 1 only when firstLaunchRecorded is set, and a NotificationEvent is
        // added when the two first-launch flags differ. Both flags are then cleared and saved, so
        // later launches report 0.
        recordEvent(new SessionStartEvent(this.firstLaunchRecorded ? 1 : 0, launchStatus));
        if (this.firstLaunch != this.firstLaunchRecorded) {
            recordEvent(new NotificationEvent(NotificationSetting.STATS_FIRSTLAUNCH));
        }
        this.firstLaunch = false;
        this.firstLaunchRecorded = false;
        this.database.putBoolean("first_launch", this.firstLaunch);
        PersistentSettings.setBoolean("first_launch", this.firstLaunchRecorded);
        tryUpload();
    }

    /**
     * A last upload time that is unset or in the future is treated as now. The first alarm is
     * therefore one interval after the last upload; for example, with a 30-minute interval and an
     * upload 10 minutes ago, it fires in 20 minutes. Type 2 is ELAPSED_REALTIME_WAKEUP. Cancelling
     * first replaces any earlier schedule, and a SecurityException is only logged.
     */
    public final void rescheduleAlarm() {
        long currentTime = ServerClock.getServerTime();
        long lastUploadTimestamp = lastUploadTime;
        if (lastUploadTimestamp <= 0 || lastUploadTimestamp > currentTime) {
            lastUploadTimestamp = currentTime;
        }

        try {
            alarmManager.cancel(alarmIntent);
            long actualTimeInterval = SystemClock.elapsedRealtime() - (currentTime - lastUploadTimestamp) + uploadIntervalMs;
            alarmManager.setRepeating(2, actualTimeInterval, uploadIntervalMs, alarmIntent);
        } catch (SecurityException e) {
            Logger.log("OupengStatsReporter", "rescheduleAlarmManager(), fail to reschedule mAlarmManager, exception: " + e);
        }
    }
}
