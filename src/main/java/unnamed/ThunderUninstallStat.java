/*
 * Builds a fixed two-field JSON record for the hand-off, with the action uninstalled.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event of the external downloader hand-off: uninstalled.
 */
public final class ThunderUninstallStat extends StatsEvent {
    private static final long serialVersionUID = 1L;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "thunder");
            json.put("action", "uninstalled");
            return json;
        } catch (JSONException e) {
            // A JSONException gives null, so callers must handle a missing record.
            return null;
        }
    }
}
