/*
 * Builds one ad-log entry in two matching forms, a JSON object for the app log and a list of form
 * fields for the ad log. Both carry category "ad", a label, the ad id as value and log_extra. The
 * timed flag picks the label "click" over "show" and alone adds the duration field.
 */
package unnamed;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Toutiao ad-log entry: a show, or (timed) a click with the milliseconds since the ad was
 * shown. logExtra is the opaque string the feed gave with the ad.
 */
public final class AdEventRecord implements AdEvent {
    final boolean timed;
    final long adId;
    final String logExtra;
    /**
     * Milliseconds since the ad was shown; it is written only when timed is true and ignored
     * otherwise.
     */
    final long duration;

    public AdEventRecord(boolean timed, long adId, String logExtra, long duration) {
        this.timed = timed;
        this.adId = adId;
        this.logExtra = logExtra;
        this.duration = duration;
    }

    private String label() {
        return timed ? "click" : "show";
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("category", "ad");
            json.put("label", label());
            json.put("value", adId);
            // Putting null removes the key, so a null logExtra drops log_extra from the JSON while
            // toParams still adds a pair for it.
            json.put("log_extra", logExtra);
            if (timed) {
                json.put("duration", duration);
            }
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public List<NameValuePair> toParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("category", "ad"));
        params.add(new BasicNameValuePair("label", label()));
        // The id is sent as decimal text, so adId 42 becomes "42".
        params.add(new BasicNameValuePair("value", String.valueOf(adId)));
        params.add(new BasicNameValuePair("log_extra", logExtra));
        if (timed) {
            params.add(new BasicNameValuePair("duration", String.valueOf(duration)));
        }
        return params;
    }
}
