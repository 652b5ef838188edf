/*
 * Builds the usage-statistics record for the dialog-shown action: a fixed JSON object with an
 * event name and an action. It returns null only if the JSON library rejects a put.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event of the external downloader hand-off: dialog shown.
 */
public final class DialogShownStat extends StatsEvent {
    private static final long serialVersionUID = 1L;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "thunder");
            json.put("action", "dialog_shown");
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
