package unnamed;

import android.app.Activity;

/**
 * An activity status listener that only acts when the activity pauses.
 */
public abstract class ActivityObserver implements ActivityStatusListener {
    @Override
    public final void onPause(Activity activity) {
        onActivityPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
    }

    public abstract void onActivityPause(Activity activity);
}
