package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.opera.android.custom_views.DigitalClock;

/**
 * Refreshes a digital clock on each minute tick and time change. After a time zone change the
 * clock's calendar is rebuilt for its own zone id, or for the new default zone when it has none.
 */
public final class TimeReceiver extends BroadcastReceiver {
    private final DigitalClock clock;

    public TimeReceiver(DigitalClock clock) {
        this.clock = clock;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            DigitalClock.changeTimeZone(this.clock, DigitalClock.getTimeZoneId(this.clock));
        }
        DigitalClock.refreshDisplay(this.clock);
    }
}
