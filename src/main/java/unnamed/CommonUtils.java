package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Small helpers shared by the news feed rows.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * A timestamp (ms) as the feed shows it: relative to now in minutes, hours or days ("5 minutes
     * ago"), or as a date when it is older than a week.
     */
    public static String formatTime(Context context, long time) {
        long now = System.currentTimeMillis();
        if (now - time >= DateUtils.WEEK_IN_MILLIS) {
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE);
        }
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
