/*
 * Turns one yes/no choice into its statistics JSON, with the fields "event" and "accepted"; on a
 * JSONException toJson returns null, so the event is dropped.
 */
package unnamed;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event for a yes/no choice the user made.
 */
public final class StatEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final StatEventType type;
    private final boolean accepted;

    public StatEvent(StatEventType type, boolean accepted) {
        this.type = type;
        this.accepted = accepted;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // Locale.US keeps the lower-casing independent of the device locale:
            // DOWNLOAD_CONTINUE_DIALOG becomes download_continue_dialog.
            json.put("event", type.name().toLowerCase(Locale.US));
            json.put("accepted", accepted);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
