package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import com.opera.android.statistics.OupengStatsReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a batch of stats events taken from the reporter's queue: writes them as
 * {"time":..,"events":[..]} to a stats file, POSTs the file as JSON, and records the outcome in
 * the reporter. The file of a failed upload stays for UploadAsyncTask to send later. The server
 * is "http://stats.example/stats", which the system property "app.server.hosts" may point at
 * another host (UrlFilter2).
 */
public final class UploadTask implements Runnable {
    static final String DEFAULT_SERVER_URL = "http://stats.example/stats";
    static final String FILE_PREFIX = "stats_data.";

    private final OupengStatsReporter reporter;
    private final List<JSONObject> events;

    public UploadTask(OupengStatsReporter reporter, List<JSONObject> events) {
        this.reporter = reporter;
        this.events = events;
    }

    @Override
    public final void run() {
        OupengStatsReporter.getWakeLock(reporter).acquire(60000L);
        try {
            JSONObject body = new JSONObject();
            body.put("time", ServerClock.getServerTime());
            body.put("events", new JSONArray(events));
            OupengStatsReporter.setFileSuffix(reporter, ServerClock.getServerTime());
            File file = OupengStatsReporter.writeStatsFile(reporter, body.toString());
            if (file != null && post(reporter.context, file)) {
                file.delete();
                recordSuccess(reporter);
            } else {
                recordFailure(reporter, new IOException("stats upload failed"));
            }
        } catch (JSONException e) {
            recordFailure(reporter, e);
        } finally {
            PowerManager.WakeLock wakeLock = OupengStatsReporter.getWakeLock(reporter);
            // The acquire times out after a minute; a lock already released that way is left.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    static void recordSuccess(OupengStatsReporter reporter) {
        long now = ServerClock.getServerTime();
        OupengStatsReporter.setLastUploadTime(reporter, now);
        OupengStatsReporter.resetFailedTimes(reporter);
        OupengStatsReporter.setLastError(reporter, null);
        OupengStatsReporter.getDatabase(reporter).putLong("last_upload_time", now);
        OupengStatsReporter.getDatabase(reporter).putInt("failed_times", 0);
        OupengStatsReporter.rescheduleAlarm(reporter);
    }

    /** A failure holds back immediate uploads for a while (see OupengStatsReporter.tryUpload). */
    static void recordFailure(OupengStatsReporter reporter, Throwable error) {
        long now = SystemClock.elapsedRealtime();
        OupengStatsReporter.incrementFailedTimes(reporter);
        OupengStatsReporter.setLastError(reporter, error);
        OupengStatsReporter.setErrorTime(reporter, now);
        OupengStatsReporter.setNextRetry(reporter, now);
        OupengStatsReporter.getDatabase(reporter).putInt("failed_times", OupengStatsReporter.getFailedTimes(reporter));
    }

    static String getServerUrl(Context context) {
        return UrlFilter2.filter(DEFAULT_SERVER_URL);
    }

    /** POSTs the file; true on HTTP 200. The response's Date corrects ServerClock. */
    static boolean post(Context context, File file) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(getServerUrl(context)).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setFixedLengthStreamingMode(file.length());
            in = new FileInputStream(file);
            out = conn.getOutputStream();
            IoUtils2.copy(in, out);
            out.close();
            int code = conn.getResponseCode();
            ServerClock.setServerTime(conn.getDate());
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils2.closeQuietly(in);
            IoUtils2.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
