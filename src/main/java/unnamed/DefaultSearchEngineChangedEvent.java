/*
 * Turns one change of the default search engine into a JSON statistics record holding the event
 * name and the old and new engine ids.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: a pushed engine config changed the default search engine.
 */
public final class DefaultSearchEngineChangedEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final String oldEngineId;
    private final String newEngineId;

    public DefaultSearchEngineChangedEvent(String oldEngineId, String newEngineId) {
        this.oldEngineId = oldEngineId;
        this.newEngineId = newEngineId;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "default_search_engine_changed");
            json.put("old", this.oldEngineId);
            json.put("new", this.newEngineId);
            return json;
        } catch (JSONException e) {
            // If put throws, the caller gets null instead of a record.
            return null;
        }
    }
}
