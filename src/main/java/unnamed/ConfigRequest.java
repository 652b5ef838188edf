/*
 * Supplies the endpoint and JSON body for the configuration check and handles its result. On
 * success it resets ConfigChecker's retry state, records the time, decodes the JSON reply and
 * posts the new interval through ApplyIntervalTask. On failure it reschedules itself with
 * exponential backoff through RetryConfigTask until six attempts have failed.
 */
package unnamed;

import android.text.TextUtils;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

public final class ConfigRequest implements ConfigListener3 {

    final ConfigChecker owner;

    public ConfigRequest(ConfigChecker checker) {
        owner = checker;
    }

    @Override
    public final String getContent() {
        return "https://turbo2sdk-push.acme.example/default/turbosdk/index.json";
    }

    @Override
    public final void onResponse(HttpResponse response, boolean bSuccess) {
        // Counted before the branch, so the first failure gives 1 and a 20 s delay (2^1 × 10 s),
        // the fifth gives 320 s, and the sixth falls through and gives up.
        ++owner.failCount;

        // Success state is recorded before parsing, so an unreadable body is swallowed without a
        // retry and the next check waits a full interval.
        if (bSuccess) {
            owner.checking = false;
            owner.failCount = 0;
            owner.lastCheckTime = System.currentTimeMillis();
            PrefsStore.getInstance().putLong2("turbo_client_last_check_time", owner.lastCheckTime);
            try {
                HttpEntity httpentity = response.getEntity();
                // Decompresses only when Content-Encoding is exactly "gzip"; otherwise the raw
                // content is read.
                InputStream inputstream = httpentity.getContentEncoding() == null || !TextUtils.equals(httpentity.getContentEncoding().getValue(), "gzip") ? httpentity.getContent() : new GZIPInputStream(httpentity.getContent());

                final JSONObject json = new JSONObject(ConfigChecker.readStream(inputstream, Charset.forName("UTF-8")));

                IntervalHolder interval = new IntervalHolder();
                // A missing or non-numeric "interval" falls back to 24 hours.
                interval.intervalHours = json.optInt("interval", 24);
                // The interval is applied on the handler's thread rather than the request thread.
                ConfigChecker.handler.post(new ApplyIntervalTask(owner, interval));

            } catch (Exception e) {
            }
            return;

        }

            if (owner.failCount < 6) {
                ConfigChecker.handler.postDelayed(new RetryConfigTask(this), (long) (Math.pow(2D, (double) owner.failCount) * 1000D * 10D));
                return;
            }

            // After six failures the check is released so a later checkIfDue can start again.
            owner.checking = false;
            owner.failCount = 0;
        }


    @Override
    public final String getSource() {
        JSONObject j = new JSONObject();
        owner.addCommonParams(j);
        return j.toString();
    }
}
