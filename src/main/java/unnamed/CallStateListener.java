package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * Closes the lock screen when a call rings or is taken, so the phone app is reachable.
 */
public final class CallStateListener extends PhoneStateListener {
    final ScreenLockActivity activity;

    public CallStateListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            activity.finish();
        }
    }
}
