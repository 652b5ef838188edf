/*
 * Provides one process-wide Handler bound to the main looper, for posting work onto the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

}
