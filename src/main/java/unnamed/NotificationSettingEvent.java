package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: a notification toggle read from the settings differed from its copy in
 * PersistentSettings (for example after the app data was cleared), and the copy was overwritten.
 */
public final class NotificationSettingEvent extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final NotificationSetting setting;

    public NotificationSettingEvent(NotificationSetting setting) {
        this.setting = setting;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "notification_setting_changed");
            json.put("setting", this.setting.name().toLowerCase());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
