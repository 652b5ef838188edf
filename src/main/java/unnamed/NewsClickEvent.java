/*
 * Builds the usage-statistics JSON record of one click on a news item. The constructors store the
 * source, channel, an optional item kind and the item id, and toJson writes them under fixed keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: the user opened an item of a source in a channel (for a joke, also the
 * joke's kind).
 */
public final class NewsClickEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final SourceType source;
    private final String channelId;
    private final String itemType;
    private final String itemId;

    public NewsClickEvent(SourceType source, String channelId, String itemId) {
        // The shorter constructor leaves the kind null, so toJson leaves out the "type" key.
        this(source, channelId, null, itemId);
    }

    public NewsClickEvent(SourceType source, String channelId, String itemType, String itemId) {
        this.source = source;
        this.channelId = channelId;
        this.itemType = itemType;
        this.itemId = itemId;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "news_click");
            // String.valueOf writes a null source as the text "null" instead of throwing.
            json.put("source", String.valueOf(source));
            json.put("channel", channelId);
            if (itemType != null) {
                json.put("type", itemType);
            }
            json.put("id", itemId);
            return json;
        } catch (JSONException e) {
            // A JSON failure yields null rather than an exception, so callers get no record.
            return null;
        }
    }
}
