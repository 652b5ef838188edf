/*
 * Builds the usage-statistics JSON record of a notification event in one of two shapes, chosen by
 * which constructor ran. One shape holds a message type and an action. The other holds the action
 * "setting_mismatch" and the setting whose stored copies disagree.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event about notifications: a message notification was clicked or dismissed,
 * or the two stored copies of a notification setting were found to disagree.
 */
public final class NotificationEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final MessageType messageType;
    private final EventAction action;
    private final NotificationSetting setting;

    public NotificationEvent(MessageType messageType, EventAction action) {
        this.messageType = messageType;
        this.action = action;
        this.setting = null;
    }

    public NotificationEvent(NotificationSetting setting) {
        this.messageType = null;
        this.action = null;
        this.setting = setting;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "notification");
            // Only the setting constructor sets a non-null setting, so this picks the mismatch
            // shape. Otherwise name() is called on messageType and action, so both must be
            // non-null.
            if (setting != null) {
                json.put("action", "setting_mismatch");
                json.put("setting", setting.name());
            } else {
                json.put("type", messageType.name());
                json.put("action", action.name());
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
