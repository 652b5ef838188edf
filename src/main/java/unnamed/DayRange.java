/*
 * Computes local calendar-day boundaries with the default Calendar: the start of today, and
 * whether a timestamp falls within today.
 */
package unnamed;

import java.util.Calendar;

public class DayRange {
    private static final String START_KEY = (DayRange.class.getName() + ".start");
    private static final String DURATION_KEY = (DayRange.class.getName() + ".duration");
    private long duration;
    private long end;
    private long start;

    private DayRange(long start, long duration) {
        this.start = start;
        this.duration = duration;
        this.end = this.start + this.duration;
    }

    public static long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static boolean isInToday(long time) {
        long startOfToday = getStartOfToday();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(startOfToday);
        // Adding one calendar day (field 5, DATE) rather than 24 hours keeps the end at the next
        // local midnight on days with daylight-saving shifts.
        instance.add(5, 1);
        DayRange dayRange = new DayRange(startOfToday, instance.getTimeInMillis() - startOfToday);
        // The range is half-open, so the next midnight itself counts as tomorrow.
        return time >= dayRange.start && time < dayRange.end;
    }

    public static long getStartOfToday() {
        Calendar instance = Calendar.getInstance();
        // Fields 11 to 14 are hour of day, minute, second and millisecond, all zeroed to reach
        // local midnight.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }
}
