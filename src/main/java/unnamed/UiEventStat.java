/*
 * Each event serializes to a single record with count 1; canMergeWith decides whether a stored
 * record is the same event, and getCounterName names the field that holds its count.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event logged through EventLogger: a named UI or duration event with an
 * optional value. Events with the same scope, name and value merge into one count.
 */
public final class UiEventStat extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final String scope;
    private final String name;
    private final String value;

    public UiEventStat(EventScope scope, String name, Object value) {
        this.scope = scope.name();
        this.name = name;
        // A null value is kept as the empty string, so it matches stored records whose value is
        // empty or absent, since optString yields an empty string for missing keys.
        this.value = value != null ? String.valueOf(value) : "";
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "ui_event");
            json.put("scope", scope);
            json.put("name", name);
            json.put("value", value);
            json.put("count", 1);
            return json;
        } catch (JSONException e) {
            // Callers get null instead of a record if building the JSON fails.
            return null;
        }
    }

    @Override
    public final boolean isMergeable() {
        return true;
    }

    @Override
    public final boolean canMergeWith(JSONObject json) {
        return "ui_event".equals(json.optString("event")) && scope.equals(json.optString("scope"))
                && name.equals(json.optString("name")) && value.equals(json.optString("value"));
    }

    @Override
    public final String getCounterName() {
        return "count";
    }
}
