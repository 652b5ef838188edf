/*
 * Holds one push message and converts it between JSON and fields: parseList builds messages from a
 * JSON array and drops invalid elements, and toJson writes the same keys back so a stored message
 * can be parsed again. The event time range goes through PushTimeRange and show_target is kept as
 * a FailureStrategy ordinal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessage2 {
    String type;
    public String layout;
    public String title;
    public String text;
    public String imagePath;
    public String url;
    public String messageId;
    public PushTimeRange event;
    public FailureStrategy showTarget;

    private PushMessage2() {
    }

    /**
     * Returns a new list, empty for a null array, in array order; an element is kept only with an
     * id, a parseable event and a show_target in range.
     */
    public static List<PushMessage2> parseList(final JSONArray value) {
        final List<PushMessage2> tempMessageList = new ArrayList<PushMessage2>();
        if (value != null) {
            for (int i = 0; i < value.length(); ++i) {
                final JSONObject o = value.optJSONObject(i);
                PushMessage2 message = new PushMessage2();
                // A missing id yields null here, which drops the element.
                message.messageId = o.optString("id", (String)null);
                if (message.messageId == null) {
                    message = null;
                }
                else {
                    message.event = PushTimeRange.parse(o.optJSONObject("event"));
                    if (message.event == null) {
                        message = null;
                    }
                    else {
                        message.type = o.optString("type", (String)null);
                        // Missing optional fields default to layout tiny and empty strings; only
                        // type stays null when absent.
                        message.layout = o.optString("layout", "tiny");
                        message.title = o.optString("title", "");
                        message.text = o.optString("text", "");
                        message.imagePath = o.optString("image_path", "");
                        message.url = o.optString("url", "");
                        // show_target is an ordinal index into FailureStrategy. A value outside
                        // the enum's range drops the element.
                        final int showTarget = o.optInt("show_target", FailureStrategy.NO_DISPLAY.ordinal());
                        if (showTarget < 0 || showTarget >= FailureStrategy.values().length) {
                            message = null;
                        }
                        else {
                            message.showTarget = FailureStrategy.values()[showTarget];
                        }
                    }
                }
                if (message != null) {
                    tempMessageList.add(message);
                }
            }
        }
        return tempMessageList;
    }

    /**
     * Returns null if the JSON library rejects a value; event and showTarget must be non-null,
     * which messages built by parseList always satisfy.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", (Object)this.messageId);
            // org.json removes a key whose value is null, so an absent type is left out rather
            // than written as null.
            jsonObject.put("type", (Object)this.type);
            jsonObject.put("layout", (Object)this.layout);
            jsonObject.put("title", (Object)this.title);
            jsonObject.put("text", (Object)this.text);
            jsonObject.put("image_path", (Object)this.imagePath);
            jsonObject.put("url", (Object)this.url);
            jsonObject.put("event", (Object)this.event.toJson());
            jsonObject.put("show_target", this.showTarget.ordinal());
        }
        catch (JSONException e) {
            jsonObject = null;
        }
        return jsonObject;
    }
}
