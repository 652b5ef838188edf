package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Adds up the time the device is unlocked with the app running; the total is kept in the
 * "usage_timer" preferences.
 */
final class UsageTimer {
    private static long startedAt = -1;

    private UsageTimer() {
    }

    static void resume() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    static void pause() {
        if (startedAt >= 0) {
            SharedPreferences prefs = AppEnvironment2.getAppContext().getSharedPreferences("usage_timer", Context.MODE_PRIVATE);
            long total = prefs.getLong("total_ms", 0) + SystemClock.elapsedRealtime() - startedAt;
            prefs.edit().putLong("total_ms", total).apply();
            startedAt = -1;
        }
    }
}
