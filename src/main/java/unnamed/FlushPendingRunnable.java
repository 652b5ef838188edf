/*
 * Runnable posted after scripts load. It delivers the user script for every URL queued in the
 * manager's pending map, clears the map, then sets loaded so later requests are delivered
 * directly.
 */
package unnamed;

import java.util.Map;

final class FlushPendingRunnable implements Runnable {
    final LoadThread thread;

    FlushPendingRunnable(LoadThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        for (Map.Entry<BrowserViewListener, String> e : this.thread.task.manager.pending.entrySet()) {
            this.thread.task.manager.deliverScript(e.getKey(), e.getValue());
        }
        this.thread.task.manager.pending.clear();
        this.thread.task.manager.loaded = true;
    }
}
