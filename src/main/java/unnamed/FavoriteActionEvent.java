/*
 * Builds the usage-statistics record for a favorite added to or moved in the speed dial: the
 * constructor keeps title, URL and action, and toJson writes them under event "favorite", with the
 * action as its enum constant name.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: a favorite was added to or moved in the speed dial.
 */
public final class FavoriteActionEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final String title;
    private final String url;
    private final FavoriteAction action;

    public FavoriteActionEvent(String title, String url, FavoriteAction action) {
        this.title = title;
        this.url = url;
        this.action = action;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "favorite");
            json.put("action", action.name());
            json.put("title", title);
            json.put("url", url);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
