/*
 * Creates one shared clock lazily under the class lock; its currentTime reports DayRange's start
 * of today.
 */
package unnamed;

public final class UptimeClock extends TimeSource {

    static private UptimeClock instance = null;

    private UptimeClock() {

    }

    public static synchronized UptimeClock getInstance() {
        if (instance == null) {
            instance = new UptimeClock();
        }
        return instance;
    }

    @Override
    protected final long currentTime() {
        return DayRange.getStartOfToday();
    }

}
