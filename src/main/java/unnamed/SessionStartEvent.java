package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: the app or its daemon was launched. firstLaunch is 1 on the first
 * launch after install; launchType is 1 normal, 2 alarm, 3 silent, 4 permanent.
 */
public final class SessionStartEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final int firstLaunch;
    private final int launchType;

    public SessionStartEvent(int firstLaunch, int launchType) {
        this.firstLaunch = firstLaunch;
        this.launchType = launchType;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "session_start");
            json.put("first_launch", firstLaunch);
            json.put("launch_type", launchType);
            json.put("time", System.currentTimeMillis());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
