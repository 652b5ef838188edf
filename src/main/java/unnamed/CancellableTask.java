package unnamed;

import com.opera.base.ThreadUtils;

/**
 * A task that can be posted to the UI thread any number of times, each post running it once,
 * until it is cancelled: cancel() drops the pending runs and the task never runs again.
 */
public abstract class CancellableTask implements Runnable {
    private volatile boolean cancelled;

    protected abstract void execute();

    public final void post() {
        ThreadUtils.postOnUiThread(this);
    }

    public final void cancel() {
        cancelled = true;
        ThreadUtils.removeOnUiThread(this);
    }

    @Override
    public final void run() {
        if (!cancelled) {
            execute();
        }
    }
}
