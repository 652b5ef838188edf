package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event of a news row with images: the channel, the item, its layout (1 big
 * image, 2 other) and the action (1 shown, 2 opened).
 */
public final class ReportEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final String channelId;
    private final String itemId;
    private final int layout;
    private final int action;

    public ReportEvent(String channelId, String itemId, int layout, int action) {
        this.channelId = channelId;
        this.itemId = itemId;
        this.layout = layout;
        this.action = action;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "news_image_row");
            json.put("channel", channelId);
            json.put("id", itemId);
            json.put("layout", layout);
            json.put("action", action);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
