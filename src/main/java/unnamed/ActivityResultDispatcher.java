/*
 * Routes activity results back to per-request callbacks. startForResult launches an intent under a
 * generated request code and stores the callback. onActivityResult, which the hosting activity
 * must forward its results to, looks the code up, removes it and invokes the callback. A request
 * code with no callback but a stored error message shows that message as a toast instead.
 * restoreErrors can replace the error map from a saved Bundle.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import java.io.Serializable;
import java.util.HashMap;

public final class ActivityResultDispatcher {
    protected Activity activity;
    protected SparseArray<ActivityResultCallback> callbacks;
    protected HashMap<Integer, String> errors;
    private int reservedCount = 0;
    private int requestCounter = 0;

    public ActivityResultDispatcher(Activity activity) {
        this.activity = activity;
        this.callbacks = new SparseArray<>();
        this.errors = new HashMap<>();
    }

    public final void broadcast(Intent intent) {
        this.activity.sendBroadcast(intent);
    }

    public final void restoreErrors(Bundle bundle) {
        if (bundle != null) {
            Serializable serialized = bundle.getSerializable("window_callback_errors");
            if (serialized instanceof HashMap) {
                this.errors = (HashMap) serialized;
            }
        }
    }

    /**
     * The callback and any error entry are both removed before dispatch, so each request code is
     * handled at most once. Returns false when neither exists, so the caller can fall back to its
     * own handling.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        ActivityResultCallback callback = this.callbacks.get(requestCode);
        this.callbacks.delete(requestCode);
        String error = (String) this.errors.remove(requestCode);
        if (callback != null) {
            callback.onResult(this, resultCode, this.activity.getContentResolver(), intent);
            return true;
        }
        if (error != null) {
            if (error != null) {
                Toast.makeText(this.activity, error, 0).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Request codes cycle from 1000 to 1099. Counter 0 gives 1000 and counter 99 gives 1099, after
     * which the counter wraps to 0, so the 101st launch reuses an earlier code.
     */
    public final boolean startForResult(Intent intent, ActivityResultCallback callback) {
        int requestCode = this.requestCounter + 1000;
        this.requestCounter = (this.requestCounter + 1) % 100;

        try {
            this.activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            return false;
        }

        // The callback is stored only after a successful launch, so a missing target activity
        // leaves no entry behind; the counter has still advanced.
        this.callbacks.put(requestCode, callback);
        return true;
    }
}
