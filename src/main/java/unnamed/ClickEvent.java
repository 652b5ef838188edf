/*
 * Describes one click as an "open"/"go_detail" record. It renders the same five fields either as a
 * JSON object or as form name/value pairs, where the long value is sent as its decimal string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击事件
 */
public final class ClickEvent implements AdEvent {
    public final String channel;
    public final long value;
    public final String dateTime;

    public ClickEvent(String channel, long value, String dateTime) {
        this.channel = channel;
        this.value = value;
        this.dateTime = dateTime;
    }

    /**
     * The "__all__" channel gets a fixed label and any other channel is prefixed, so "tech"
     * becomes "click_tech".
     */
    private String buildLabel() {
        return "__all__".equals(channel) ? "click_headline" : "click_" + channel;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException stops the filling, and the fields put before it are still returned.
        try {
            json.put("category", "open");
            json.put("tag", "go_detail");
            json.put("label", buildLabel());
            json.put("value", value);
            json.put("datetime", dateTime);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public List<NameValuePair> toParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("category", "open"));
        params.add(new BasicNameValuePair("tag", "go_detail"));
        params.add(new BasicNameValuePair("label", buildLabel()));
        params.add(new BasicNameValuePair("value", String.valueOf(value)));
        params.add(new BasicNameValuePair("datetime", dateTime));
        return params;
    }
}
