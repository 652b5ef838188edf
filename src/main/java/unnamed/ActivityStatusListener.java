package unnamed;

import android.app.Activity;

/**
 * Told when the main activity pauses and resumes.
 */
public interface ActivityStatusListener {
    void onPause(Activity activity);

    void onResume(Activity activity);
}
