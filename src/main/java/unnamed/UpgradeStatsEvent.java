package unnamed;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event for an upgrade step: the version code it starts from (0 when not
 * known), the running version code and the version offered.
 */
public final class UpgradeStatsEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final int fromVersion;
    private final int toVersion;
    private final String newVersion;
    private final UpgradeEventType type;

    public UpgradeStatsEvent(int fromVersion, int toVersion, String newVersion, UpgradeEventType type) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
        this.newVersion = newVersion;
        this.type = type;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "upgrade");
            json.put("step", type.name().toLowerCase(Locale.US));
            json.put("from", fromVersion);
            json.put("to", toVersion);
            json.put("version", newVersion);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
