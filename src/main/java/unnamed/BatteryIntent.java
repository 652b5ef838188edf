/*
 * Reads one battery sample from a BATTERY_CHANGED intent into immutable fields stamped with the
 * wall-clock time of construction; isFull and isCharging judge the charge from those fields alone.
 */
package unnamed;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * One battery sample read from a BATTERY_CHANGED broadcast, with the time it was taken.
 */
public final class BatteryIntent {
    public final int level;
    public final int scale;
    public final int status;
    public final int plugged;
    public final long timestamp;

    public BatteryIntent(Intent intent) {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // A missing scale defaults to 100 and a missing level to 0, so such an intent reads as an
        // empty battery.
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        timestamp = System.currentTimeMillis();
    }

    public final boolean isFull() {
        // Full by status, or plugged in with level at the scale, e.g. plugged=1, level=100,
        // scale=100 counts as full even while status still says charging.
        return status == BatteryManager.BATTERY_STATUS_FULL || (plugged != 0 && level >= scale);
    }

    public final boolean isCharging() {
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }
}
