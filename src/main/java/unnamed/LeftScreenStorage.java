/*
 * Process-wide key-value store backed by the private shared preferences file
 * leftscreen_localstorage.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.opera.android.settings.SettingsManager;

public final class LeftScreenStorage {
    private static LeftScreenStorage instance = new LeftScreenStorage();
    private final SharedPreferences prefs = AppEnvironment2.getAppContext().getSharedPreferences("leftscreen_localstorage", 0);
    final SharedPreferences.Editor editor;

    @SuppressLint({"CommitPrefEdits"})
    private LeftScreenStorage() {
        // One Editor is created here and shared; callers put values on it and then call apply.
        this.editor = this.prefs.edit();
    }

    static LeftScreenStorage getInstance() {
        return instance;
    }

    public final String getValue(String key) {
        // "nightMode" is answered from the app settings as "on" or "off". Any other key reads the
        // preferences file and gives null when absent.
        return "nightMode".equals(key) ? SettingsManager.getInstance().getBooleanValue("night_mode") ? "on" : "off" : this.prefs.getString(key, null);
    }
}
