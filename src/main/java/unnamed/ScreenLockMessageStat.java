package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: queued messages were presented on the lock screen or as a
 * notification, with the number of pushed and preloaded messages among them.
 */
public final class ScreenLockMessageStat extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final ScreenLockMessageSource source;
    private final int pushCount;
    private final int preloadCount;

    public ScreenLockMessageStat(ScreenLockMessageSource source, int pushCount, int preloadCount) {
        this.source = source;
        this.pushCount = pushCount;
        this.preloadCount = preloadCount;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "message_show");
            json.put("source", source.name());
            json.put("push", pushCount);
            json.put("preload", preloadCount);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
