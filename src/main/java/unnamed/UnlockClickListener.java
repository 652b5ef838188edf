package unnamed;

import android.view.View;

import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * Opens the news from the lock screen and closes it.
 */
public final class UnlockClickListener implements View.OnClickListener {
    final ScreenLockActivity activity;

    public UnlockClickListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ScreenLockActivity.launchNewsFlow();
        activity.finish();
    }
}
