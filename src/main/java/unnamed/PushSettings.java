/*
 * Stores push registration state as strings in a preference file through PrefsWrapper, using
 * "NONE" to mark an absent key. Writes are pushed out at once, and the registered flag is read and
 * written under the instance lock.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class PushSettings {
    private static PushSettings INSTANCE;
    public Map<String, String> values = new HashMap<>();
    private PrefsWrapper prefs = new PrefsWrapper("mi_push_sdk_settings");

    static {
        INSTANCE = new PushSettings();
    }

    private PushSettings() {
    }

    public static PushSettings getInstance() {
        return INSTANCE;
    }

    /**
     * True for any value other than the missing-key marker that getValue returns.
     */
    public static boolean isValueSet(String value) {
        return !"NONE".equals(value);
    }

    public final String getValue(String key) {
        return this.prefs.getString(key, "NONE");
    }

    public final void putValue(String key, String value) {
        // Stages the value first and then pushes it out: through PreferenceFlusher on API 9 and
        // later, and with a commit on older versions.
        this.prefs.putString(key, value, false);
        PrefsWrapper prefs = this.prefs;
        if (Build.VERSION.SDK_INT >= 9) {
            PreferenceFlusher.flush(prefs.editor);
        } else {
            prefs.commit();
        }
    }

    public final synchronized boolean isRegistered() {
        return "success".equals(getValue("register_push_success"));
    }

    public final synchronized void markRegistered() {
        putValue("register_push_success", "success");
    }
}
