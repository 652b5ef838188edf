package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event of a recommendation card in the feed (such as the channel-guide card):
 * the card's id, its kind and the action (1 shown, 2 used).
 */
public final class RecommendCardEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final String cardId;
    private final int cardType;
    private final int action;

    public RecommendCardEvent(String cardId, int cardType, int action) {
        this.cardId = cardId;
        this.cardType = cardType;
        this.action = action;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "recommend_card");
            json.put("id", cardId);
            json.put("type", cardType);
            json.put("action", action);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
