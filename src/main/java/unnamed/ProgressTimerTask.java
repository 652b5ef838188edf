package unnamed;

import java.util.TimerTask;

/**
 * Posts a progress tick to the task's handler.
 *
 */
final class ProgressTimerTask extends TimerTask {
    final DownloadTask2 task;

    ProgressTimerTask(DownloadTask2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The timer thread only posts; task state is read on the handler's thread.
        task.handler.post(new ProgressTickRunnable(this));
    }
}
