package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Times how long each plugin stays open: the clock starts when the plugin is launched and the
 * time is logged as a duration event when its tab is closed.
 */
public final class PluginTracker {
    private static final Map<String, Long> launchTimes = new HashMap<String, Long>();

    private PluginTracker() {
    }

    public static void track(String pluginName) {
        launchTimes.put(pluginName, SystemClock.elapsedRealtime());
    }

    /**
     * A plugin that was never tracked logs nothing.
     */
    public static void onPluginTabClosed(String pluginName) {
        Long start = launchTimes.remove(pluginName);
        if (start != null) {
            EventLogger.logDuration("plugin_use_time", PluginEventNames.prefix(pluginName),
                    SystemClock.elapsedRealtime() - start);
        }
    }
}
