/*
 * Holds process-wide state for a periodic remote configuration check: the context, the loader that
 * issues the request, the check interval and the last check time. checkIfDue starts a check
 * through listener.start2() when enough time has passed. ConfigRequest then builds the body with
 * addCommonParams, reads the reply with readStream and updates failCount, checking and
 * lastCheckTime. The static handler must be set before responses arrive, since interval updates
 * and retries are posted to it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigChecker {

    private static ConfigChecker instance = new ConfigChecker();
    /**
     * Used by ConfigRequest to post interval updates and retries, so it must be non-null before a
     * response is handled.
     */
    public static Handler handler = null;

    public Context context = null;
    public ConfigLoader listener = null;
    /**
     * Zero until ApplyIntervalTask sets it, so until then every checkIfDue call that passes the
     * other guards starts a check.
     */
    public long checkInterval;
    public long lastCheckTime;

    /**
     * Counts consecutive failed attempts; ConfigRequest resets it on success or after the sixth
     * failure.
     */
    int failCount = 0;
    /**
     * True while a request or a scheduled retry is pending, which blocks overlapping checks.
     */
    boolean checking = false;

    private ConfigChecker() {
        lastCheckTime = 0;
    }

    public static ConfigChecker getInstance() {
        return instance;
    }

    /**
     * Reads the whole stream as text in 1024-char chunks until end of stream; returns null if
     * reading throws IOException, and the reader is closed in every case.
     */
    static String readStream(InputStream is, Charset encoding) {
        String result = null;
        Reader reader = null;

        try {
            reader = new InputStreamReader(is, encoding);
            final char[] buffer = new char[1024];
            final StringBuilder content = new StringBuilder();
            int nLen;

            while ((nLen = reader.read(buffer)) != -1) {
                content.append(buffer, 0, nLen);
            }

            result = content.toString();

        } catch (IOException e) {
        } finally {
            IoUtils.closeQuietly(reader);
        }

        return result;
    }

    /**
     * Fills j in place and returns it; a JSONException stops filling midway and the partial object
     * is returned. ltime is the last successful stats send time that DeviceStatRequest persists.
     */
    final JSONObject addCommonParams(JSONObject j) {
        try {
            j.put("data_version", "1.0")
                    .put("f", "512_1180_1")
                    .put("ouid", ProxyHelper.getOuid(context))
                    .put("sid", ProxyHelper.getSignedDeviceInfo(context))
                    .put("platform", ProxyHelper.getPlatformTag())
                    .put("version", "1.6.3")
                    .put("branding", "acmeturbosdk_1_6_3")
                    .put("network_type", ProxyHelper.getActiveNetworkType(context).getName())
                    .put("ltime", PrefsStore.getInstance().getLong("turbo_client_last_used"));
        } catch (JSONException e) {
            // ignore it
        }
        return j;
    }

    public final synchronized void checkIfDue() {
        if (context == null)
            return;
        if (checking)
            return;
        // With lastCheckTime at 0 the first call is always due; with an interval of 86,400,000 ms
        // a check finished an hour ago is skipped.
        if (System.currentTimeMillis() - lastCheckTime < checkInterval)
            return;
        checking = true;
        // listener must be non-null once context is set.
        listener.start2();
    }
}
