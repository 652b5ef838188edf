/*
 * Each change notification, whether or not it came from this observer, redraws the clock once, on
 * the handler passed to the constructor.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.opera.android.custom_views.DigitalClock;

/**
 * Refreshes a digital clock when the system settings change.
 */
public final class TimeObserver extends ContentObserver {
    private final DigitalClock clock;

    public TimeObserver(DigitalClock clock, Handler handler) {
        super(handler);
        this.clock = clock;
    }

    @Override
    public final void onChange(boolean selfChange) {
        DigitalClock.refreshDisplay(this.clock);
    }
}
