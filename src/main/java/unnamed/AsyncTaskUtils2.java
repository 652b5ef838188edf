/*
 * Starts an AsyncTask with the given parameters, choosing the executor by API level, and reports
 * whether the task was accepted.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.RejectedExecutionException;

public abstract class AsyncTaskUtils2 {

    public static boolean executeAsync(AsyncTask task, Object... params) {
        boolean success = true;

        try {
            // Before API 11 only execute() is used; from API 11 the thread pool executor lets
            // tasks run in parallel rather than one at a time.
            if (Build.VERSION.SDK_INT < 11) {
                task.execute(params);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        } catch (RejectedExecutionException e) {
            // A rejected submission yields false instead of an exception.
            success = false;
        }

        return success;
    }
}
