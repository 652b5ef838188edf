package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide store of the turbo client's own values (last use, activation, user-action and
 * config-check times). TurboManager fills in context and prefs once and sets initialized.
 * Missing values read as 0 or false.
 */
public final class PrefsStore {
    private static final PrefsStore instance = new PrefsStore();

    public boolean initialized;
    public Context context;
    public SharedPreferences prefs;

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        return instance;
    }

    public final long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public final boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public final void putLong2(String key, long value) {
        PreferenceFlusher.flush(prefs.edit().putLong(key, value));
    }

    public final void putBoolean2(String key, boolean value) {
        PreferenceFlusher.flush(prefs.edit().putBoolean(key, value));
    }
}
