package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: a feature shortcut (ShortcutType, by name) was added to the home screen
 * from the settings screen.
 */
public final class FeatureLaunchEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final String feature;

    public FeatureLaunchEvent(String feature) {
        this.feature = feature;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "feature_shortcut");
            json.put("feature", this.feature);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
