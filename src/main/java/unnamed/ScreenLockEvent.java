/*
 * Builds the JSON record of a lock-screen statistics event from the event name, the kind by its
 * constant name, and the pushed and preloaded card counts fixed at construction.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: the lock screen was shown, with the number of pushed and preloaded
 * message cards on it.
 */
public final class ScreenLockEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final ScreenLockEventType type;
    private final int pushCount;
    private final int preloadCount;

    public ScreenLockEvent(ScreenLockEventType type, int pushCount, int preloadCount) {
        this.type = type;
        this.pushCount = pushCount;
        this.preloadCount = preloadCount;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "screen_lock");
            // type must not be null; name() would throw a NullPointerException, which the catch
            // does not cover.
            json.put("type", type.name());
            json.put("push", pushCount);
            json.put("preload", preloadCount);
            return json;
        } catch (JSONException e) {
            // A JSONException from put yields null instead of a partial record.
            return null;
        }
    }
}
