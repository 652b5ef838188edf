package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with a SimpleDateFormat pattern, in the device's time zone and with ASCII digits
 * (Locale.US), e.g. "yyyyMMdd" gives "20240131".
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
