/*
 * Background thread that runs the manager's onScriptsLoaded hook with the task's context, then
 * posts a FlushPendingRunnable half a second later.
 */
package unnamed;

import com.opera.base.ThreadUtils;

final class LoadThread extends Thread {
    final LoadUserScriptsTask task;

    LoadThread(LoadUserScriptsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.manager.onScriptsLoaded(this.task.context);
        ThreadUtils.postDelayed(new FlushPendingRunnable(this), 500L);
    }
}
