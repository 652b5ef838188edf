package unnamed;

/**
 * Counts impressions per name for the current period (what currentTime() returns, e.g. the start
 * of today). The counts live in prefs and start from 0 again when the period changes.
 */
public abstract class TimeSource {
    private static final String PERIOD_KEY = "period_start";

    final PrefsWrapper prefs = new PrefsWrapper("ad_impression_clock");

    protected abstract long currentTime();

    /**
     * True while fewer than maxCount impressions of name were counted in this period.
     */
    public boolean isTimeToShow(String name, int maxCount) {
        long period = currentTime();
        if (prefs.getLong(PERIOD_KEY, -1L) != period) {
            prefs.clear();
            prefs.putLong(PERIOD_KEY, period, true);
        }
        return prefs.getInt(name, 0) < maxCount;
    }
}
