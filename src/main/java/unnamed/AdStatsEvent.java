package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage statistics of one ad request, display or click: the partner, the news channel (empty for a
 * request), the placement and a value (-1 when there is none).
 */
public final class AdStatsEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final AdStatsAction action;
    private final AdProvider provider;
    private final String channel;
    private final AdPlacement placement;
    private final long value;

    public AdStatsEvent(AdStatsAction action, AdProvider provider, String channel,
            AdPlacement placement, long value) {
        this.action = action;
        this.provider = provider;
        this.channel = channel;
        this.placement = placement;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "ad");
            json.put("action", action.name());
            json.put("provider", provider.name());
            json.put("channel", channel);
            json.put("placement", placement.name());
            json.put("value", value);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
