/*
 * buildBody gathers the session, user and device fields into JSON, send encodes it as UTF-8 and
 * POSTs it, and start runs send on a new thread named JsonPinger, then hands the boolean to the
 * listener if one is set by then. Any IOException or JSONException, and any status other than 200,
 * yields false instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device stats the push server asks for: a JSON object with the push session, user id,
 * app version and device facts, POSTed on a background thread to the push stats server (the test
 * one when the push settings select it). The listener gets the outcome.
 */
public final class JsonPinger {
    private final Context context;
    private StatsUploadClient listener;

    public JsonPinger(Context context) {
        this.context = context;
    }

    public final void setListener(StatsUploadClient listener) {
        this.listener = listener;
    }

    public final void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = send();
                if (listener != null) {
                    listener.onResult(success);
                }
            }
        }, "JsonPinger").start();
    }

    final JSONObject buildBody() throws JSONException {
        PushPrefs prefs = PushPrefs.getInstance();
        JSONObject json = new JSONObject();
        json.put("type", "device_stats");
        json.put("sid", prefs.getLong("sid"));
        json.put("uid", prefs.getString("user_id"));
        json.put("package", context.getPackageName());
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("model", Build.MODEL);
        json.put("android", Build.VERSION.RELEASE);
        json.put("api", Build.VERSION.SDK_INT);
        json.put("width", context.getResources().getDisplayMetrics().widthPixels);
        json.put("height", context.getResources().getDisplayMetrics().heightPixels);
        return json;
    }

    final boolean send() {
        HttpURLConnection conn = null;
        try {
            byte[] body = buildBody().toString().getBytes("UTF-8");
            // The test or live address is chosen on each send from the push settings and passed
            // through UrlFilter2.filter before the connection opens.
            String url = PushPrefs.getInstance().isUserTestServer() ? "http://stats-test.example/" : "http://stats.example/";
            conn = (HttpURLConnection) new URL(UrlFilter2.filter(url)).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            // Fixed-length streaming sends a Content-Length equal to the encoded byte count, so
            // the connection need not buffer the body.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Only exactly 200 succeeds; for example 204 or 302 returns false.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException | JSONException e) {
            return false;
        } finally {
            // Runs after both return paths, so the connection is released on success and on
            // failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
