/*
 * Holds the lock screen activity it was built with and passes it on at each click.
 */
package unnamed;

import android.view.View;

import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * Opens the camera from the lock screen.
 */
public final class CameraClickListener implements View.OnClickListener {
    final ScreenLockActivity activity;

    public CameraClickListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The camera launch itself happens in the activity's static helper, not here.
        ScreenLockActivity.openCamera(activity);
    }
}
