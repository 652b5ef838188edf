/*
 * Handles the lock screen's upward swipe by starting OperaStartActivity in a new task and then
 * finishing the lock-screen activity, so the browser replaces the lock screen.
 */
package unnamed;

import android.content.Intent;

import com.opera.android.OperaStartActivity;
import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * The lock screen's swipe-up: opens the browser and closes the lock screen.
 */
public final class LockViewListener implements LockscreenCallback {
    final ScreenLockActivity activity;

    public LockViewListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwipedUp() {
        Intent intent = new Intent(activity, OperaStartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
        // The catch swallows any start failure, so the lock screen still closes after every swipe,
        // even when the browser did not open.
        activity.finish();
    }
}
