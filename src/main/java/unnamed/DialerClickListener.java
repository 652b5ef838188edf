/*
 * Click handler that passes the lock-screen activity it was built with to the static
 * ScreenLockActivity.openDialer, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * Opens the dialer from the lock screen.
 */
public final class DialerClickListener implements View.OnClickListener {
    final ScreenLockActivity activity;

    public DialerClickListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ScreenLockActivity.openDialer(activity);
    }
}
