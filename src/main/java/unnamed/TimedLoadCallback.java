/*
 * Starts a load through a TabSlot and arms a delayed task on a Handler. Both the load result and
 * the expiring delay run the same TimeoutRunnable.
 */
package unnamed;

import android.os.Handler;

final class TimedLoadCallback implements LoadCallback {
    final TabSlot slot;
    final LoadCallback delegate;
    final Runnable onTimeout;
    final LoadOption option;
    final int flags;
    final LoadFlags extra;
    final int timeoutMs;
    boolean timedOut;
    private final Handler handler;
    private final Runnable timeoutTask;
    PageLoadResult result;

    TimedLoadCallback(TabSlot slot, LoadCallback callback, Runnable runnable, LoadOption option, int flags, LoadFlags loadFlags, int timeout) {
        this.slot = slot;
        this.delegate = callback;
        this.onTimeout = runnable;
        this.option = option;
        this.flags = flags;
        this.extra = loadFlags;
        this.timeoutMs = timeout;
        // new Handler() binds to the calling thread's Looper, so the delayed task runs on that
        // thread.
        Handler handler = new Handler();
        this.handler = handler;
        TimeoutRunnable timeoutRunnable = new TimeoutRunnable(this);
        this.timeoutTask = timeoutRunnable;
        // timeoutTask is assigned before the load starts. loadPage may call onResult
        // synchronously, for instance when the slot has no controller, and onResult runs
        // timeoutTask.
        slot.loadPage(this, option, flags, loadFlags);
        handler.postDelayed(timeoutRunnable, timeout);
    }

    @Override
    public final void onResult(PageLoadResult loadResult) {
        result = loadResult;
        timeoutTask.run();
    }
}
