/*
 * Keeps a daily statistics report and uploads it. reportDaily, once per elapsed day, snapshots the
 * ping, reply and success counters and the shown-message record into a JSON file named after the
 * day, resets them, and marks that day pending in PushPrefs. PendingLogRunnable later starts a
 * LogUploadTask that sends each pending day's file through upload; task and pendingCallback hold
 * the running upload, which blocks a second start, and the callback to run after it. context must
 * be set before getLogFile is used.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsLogger {
    private static StatisticsLogger instance;
    public Context context;
    LogUploadTask task;
    Runnable pendingCallback;

    static {
        StatisticsLogger.instance = new StatisticsLogger();
    }

    private StatisticsLogger() {
    }

    public static StatisticsLogger getInstance() {
        return StatisticsLogger.instance;
    }

    final File getLogFile(final long timestamp) {
        // Files are named by the day's start in seconds, such as 864000.log, in the app's
        // push_messages directory.
        return new File(this.context.getDir("push_messages", 0), timestamp + ".log");
    }

    /**
     * Returns true when the day is finished and its file deleted, after an encoding error or when
     * the handler's flag is set once post returns; false keeps the file for a retry.
     */
    static boolean upload(final File file) {
        final String json = IoUtils.readFileToString(file);
        StringEntity entity;
        try {
            entity = new StringEntity(json);
        }
        catch (UnsupportedEncodingException e) {
            Log.e("StatisticsLogger", e.toString());
            file.delete();
            return true;
        }
        final LogUploadHandler handler = new LogUploadHandler((byte)0);
        PushedContentRequester.post(PushPrefs.getInstance().isUserTestServer() ? "http://stats-test.example/" : "http://stats.example/", entity, "application/json", handler);
        if (handler.failed) {
            file.delete();
            return true;
        }
        return false;
    }

    public final void reportDaily() {
        // Shifts epoch seconds by 28800 before truncating to a multiple of 86400: now 100000 gives
        // 128800 and day 86400.
        final long date = System.currentTimeMillis() / 1000L + 28800L;
        final long day = date - date % 86400L;
        final long logDate = PushPrefs.getInstance().getLong("log_date");
        // The very first call only records the current day; nothing is written before a later day.
        if (logDate == 0L) {
            PushPrefs.getInstance().putLong("log_date", day);
        }
        else {
            if (day - logDate < 86400L) {
                return;
            }
            final JSONObject report = new JSONObject();
            writeReport: {
                try {
                    report.put("u", (Object)PushPrefs.getInstance().getString("user_id"));
                    report.put("o", System.currentTimeMillis() / 1000L);
                    report.put("t", PushPrefs.getInstance().getInt("mtd_ping_count"));
                    report.put("r", PushPrefs.getInstance().getInt("mtd_reply_count"));
                    report.put("s", PushPrefs.getInstance().getInt("mtd_successed_count"));
                    JSONObject record;
                    try {
                        record = new JSONObject(PushPrefs.getInstance().getString("message_shown_record"));
                    }
                    catch (JSONException jsonException) {
                        record = new JSONObject();
                    }
                    report.put("n", (Object)record);
                }
                catch (JSONException e) {
                    Log.e("StatisticsLogger", "fail to generate report: " + e.toString());
                    // On a JSON error the counters and file are left as they were, yet both dates
                    // below still advance, so the day is marked pending without a new report.
                    break writeReport;
                }
                PushPrefs.getInstance().putInt("mtd_ping_count", 0);
                PushPrefs.getInstance().putInt("mtd_reply_count", 0);
                PushPrefs.getInstance().putInt("mtd_successed_count", 0);
                PushPrefs.getInstance().putString("message_shown_record", "");
                final File logFile = this.getLogFile(logDate);
                if (logFile.exists()) {
                    if (logFile.isDirectory()) {
                        IoUtils.deleteContentsExcept(logFile.getAbsolutePath(), null);
                    }
                    else {
                        logFile.delete();
                    }
                }
                IoUtils.writeToFile(report.toString(), logFile, Charset.defaultCharset());
            }
            PushPrefs.getInstance().putLong("pending_log_date", logDate);
            PushPrefs.getInstance().putLong("log_date", day);
        }
    }
}
