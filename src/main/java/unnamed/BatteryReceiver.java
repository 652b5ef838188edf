/*
 * Forwards each battery broadcast to the lock screen it was built for; the receiver keeps no state
 * beyond that activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * Shows each battery change on the lock screen.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    final ScreenLockActivity activity;

    public BatteryReceiver(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The raw intent goes on unparsed; reading it is left to ScreenLockActivity.updateBattery.
        ScreenLockActivity.updateBattery(activity, intent);
    }
}
