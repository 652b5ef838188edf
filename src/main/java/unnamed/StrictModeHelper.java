/*
 * Lets a thread lift the StrictMode disk-read check and later restore the policy it replaced.
 * allowDiskReads(true) saves the previous thread policy, and allowDiskReads(false) puts it back,
 * so calls must come in true-then-false pairs.
 */
package unnamed;

import android.os.Build;
import android.os.StrictMode;

public final class StrictModeHelper {
    private static StrictModeHelper instance = null;
    private static StrictMode.ThreadPolicy savedReadPolicy = null;
    private static StrictMode.ThreadPolicy savedWritePolicy = null;

    public static StrictModeHelper getInstance() {
        if (instance == null) {
            instance = new StrictModeHelper();
        }
        return instance;
    }

    public static void allowDiskReads(boolean allow) {
        if (allow) {
            // A second true call only logs and keeps the first saved policy, so one false call
            // restores the state from before the first true.
            if (savedReadPolicy != null) {
                Logger.log("StrictModeHelper", "allowStrictModeDiskReads(true) already called!");
            } else {
                savedReadPolicy = StrictMode.allowThreadDiskReads();
            }
        } else if (savedReadPolicy == null) {
            // Without a saved policy there is nothing to restore, so only a log entry is written.
            Logger.log("StrictModeHelper", "Calling allowStrictModeDiskReads(false) without earlier allowStrictModeDiskReads(true)!");
        } else {
            StrictMode.setThreadPolicy(savedReadPolicy);
            // Clearing the saved policy allows the next true call to save again.
            savedReadPolicy = null;
        }
    }

    public static void checkApi22() {
        if (Build.VERSION.SDK_INT >= 22) {
        }
    }
}
