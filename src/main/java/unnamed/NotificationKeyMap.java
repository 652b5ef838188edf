/*
 * Maps the two notification setting keys to their NotificationSetting constants; the settings
 * manager passed in is only stored in a field.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

import java.util.HashMap;

public final class NotificationKeyMap extends HashMap<String, NotificationSetting> {
    private static final long serialVersionUID = 1;
    final SettingsManager settingsManager;

    public NotificationKeyMap(SettingsManager settingsManager) {
        this.settingsManager = settingsManager;
        // Both keys are also in DefaultSyncedKeys, so PersistentSettings.clearAll clears their
        // stored copies.
        put("show_system_notification_bar_message", NotificationSetting.NOTIF_BAR_TOGGLE);
        put("show_screenlock_message", NotificationSetting.SCREENLOCK_NOTIF_TOGGLE);
    }
}
