package unnamed;

import com.opera.android.settings.SettingsManager;

/**
 * Logs the state of a few features through EventLogger: the data-saving setting and the
 * fast-forward hint.
 */
final class StatsHelper {
    private StatsHelper() {
    }

    static void prepare() {
        EventLogger.init();
    }

    static void updateCompression() {
        EventLogger.logEventByNameWithValue(EventScope.UI, "compression",
                EventLogger.toOnOff(SettingsManager.getInstance().getBooleanValue("compression")));
    }

    static void prepareViewStats() {
        EventLogger.init();
    }

    static void updateViewStats() {
        EventLogger.logEventByName(EventScope.UI, "fastforward_hint");
    }
}
