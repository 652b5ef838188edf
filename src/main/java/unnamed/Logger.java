package unnamed;

import android.util.Log;

/**
 * Tagged logging to the platform log: log at debug level, warn and error at their own levels.
 */
public final class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
