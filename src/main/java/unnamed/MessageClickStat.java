/*
 * Records a click on a pushed message as a statistics event, keeping the message kind, the place
 * it was clicked and its id. toJson turns them into an object tagged "message_click", with both
 * enums written by their constant names.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: a queued message was clicked in a notification or on the lock screen.
 */
public final class MessageClickStat extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final MessageType type;
    private final MessageClickSource source;
    private final String id;

    public MessageClickStat(MessageType type, MessageClickSource source, String id) {
        this.type = type;
        this.source = source;
        this.id = id;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "message_click");
            json.put("type", type.name());
            json.put("source", source.name());
            json.put("id", id);
            return json;
        } catch (JSONException e) {
            // A JSONException is not passed on; the caller gets null instead of an object.
            return null;
        }
    }
}
