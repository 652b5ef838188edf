package unnamed;

import android.util.Log;

/**
 * Debug log of the ad code.
 */
public final class AdLogger {
    private AdLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
