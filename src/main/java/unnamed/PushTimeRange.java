/*
 * Parses and writes a message's after/before time pair, kept in JSON as decimal strings.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushTimeRange {
    public long after;
    public long before;

    private PushTimeRange() {
    }

    /**
     * Returns null for a null object or when either field is missing or not a whole number, since
     * optString then gives text that Long.parseLong rejects; numeric JSON values pass as their
     * text form.
     */
    public static PushTimeRange parse(final JSONObject value) {
        PushTimeRange range = null;
        if (value != null) {
            final PushTimeRange r = new PushTimeRange();
            try {
                r.after = Long.parseLong(value.optString("after"));
                r.before = Long.parseLong(value.optString("before"));
                range = r;
            }
            catch (NumberFormatException e) {
                range = null;
            }
        }
        return range;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("before", (Object)String.valueOf(this.before));
            jsonObject.put("after", (Object)String.valueOf(this.after));
        }
        catch (JSONException e) {
            jsonObject = null;
        }
        return jsonObject;
    }
}
