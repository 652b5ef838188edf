package unnamed;

import android.content.Context;

/**
 * Sends a turbo client request (its listener) as a JSON POST on a background thread (PostTask);
 * the listener hears the answer, or a failure, and schedules its own retries.
 */
public final class ConfigLoader {
    final Context context;
    public ConfigListener3 listener;

    public ConfigLoader(Context context) {
        this.context = context;
    }

    /** Starts one send. */
    public final void start2() {
        new Thread(new PostTask(this), "turbo-post").start();
    }

    /** Reports a failed send (no answer, or a non-2xx status) to the listener. */
    final void notifyListener() {
        this.listener.onResponse(null, false);
    }
}
