/*
 * Receives the outcome of an activity launched through ActivityResultDispatcher: the result code,
 * the app's ContentResolver and any returned intent.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;

public interface ActivityResultCallback {
    void onResult(ActivityResultDispatcher activityResultDispatcher, int resultCode, ContentResolver contentResolver, Intent intent);
}
