package unnamed;

import android.net.Uri;

import com.opera.android.settings.SettingsManager;

/**
 * Usage statistics of page loads: how long pages of plain http hosts take to load, and which
 * kinds of URL (by scheme) pages are opened from. Nothing is recorded in private mode. Each load
 * time also goes to the data-saving proxy as its PAGE_LOAD report.
 */
final class PageLoadStats {
    private PageLoadStats() {
    }

    static boolean isEnabled() {
        return !SettingsManager.getInstance().getBooleanValue("private_mode");
    }

    static void record(boolean enabled, String host, int elapsedMillis) {
        if (enabled && host != null) {
            EventLogger.logDuration("page_load_time", host, elapsedMillis);
            TurboManager.getInstance().reportPageLoad(true, host, elapsedMillis);
        }
    }

    static void recordUrl(String url) {
        final String scheme = url != null ? Uri.parse(url).getScheme() : null;
        if (scheme != null && isEnabled()) {
            EventLogger.logEventByNameWithValue(EventScope.UI, "page_start", scheme);
        }
    }
}
