package unnamed;

import android.content.SharedPreferences;

/**
 * Writes a SharedPreferences editor's pending changes. The in-memory preferences change at once;
 * the file is written in the background, so the UI thread is not blocked.
 */
public final class PreferenceFlusher {
    private PreferenceFlusher() {
    }

    public static void flush(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
