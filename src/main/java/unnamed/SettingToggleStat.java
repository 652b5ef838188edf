/*
 * Builds the statistics record for a setting toggle: event "setting_toggle", the setting's enum
 * name in lower case as "type", and "on" or "off" as "value".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics event: a setting was switched on or off.
 */
public final class SettingToggleStat extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final SettingStatType type;
    private final boolean enabled;

    public SettingToggleStat(SettingStatType type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "setting_toggle");
            // Locale.US keeps the lower-casing the same on every device language, so AD_BLOCK
            // always becomes "ad_block".
            json.put("type", this.type.name().toLowerCase(java.util.Locale.US));
            json.put("value", this.enabled ? "on" : "off");
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
