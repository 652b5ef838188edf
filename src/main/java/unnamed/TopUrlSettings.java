package unnamed;

import android.content.Context;

/**
 * Settings that come with the pushed top urls, kept in the "top_urls" preferences: displayCount,
 * how many top-url suggestions to show.
 */
public final class TopUrlSettings {
    private TopUrlSettings() {
    }

    public static void setDisplayCount(int count) {
        AppEnvironment2.getAppContext().getSharedPreferences("top_urls", Context.MODE_PRIVATE)
                .edit().putInt("display_count", count).apply();
    }
}
