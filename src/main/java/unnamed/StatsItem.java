/*
 * Builds the statistics JSON for a request for more of a channel's reading history: the fixed
 * event name "news_history_more" plus the channel id; a JSONException yields null, which drops the
 * event.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: the user asked for more of a channel's reading history.
 */
public final class StatsItem extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final String channelId;

    public StatsItem(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "news_history_more");
            json.put("channel", channelId);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
