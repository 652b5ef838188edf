/*
 * On each timer tick, on the handler thread, turns the bytes the worker reports since the last
 * tick into a speed, refreshes the notification and moves the base time forward. Nothing happens
 * once the task has stopped or has no worker.
 */
package unnamed;

final class ProgressTickRunnable implements Runnable {
    final ProgressTimerTask timerTask;

    ProgressTickRunnable(ProgressTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        if (timerTask.task.running && timerTask.task.worker != null) {
            long now = System.currentTimeMillis();
            long interval = now - timerTask.task.startTime;
            long newBytes = timerTask.task.worker.getProgress(false);
            if (newBytes >= 0) {
                /* Calculate speed */
                timerTask.task.speed = (interval > 0) ? newBytes * 1000 / interval : -1;
                timerTask.task.listener.onSpeedChanged(timerTask.task.info.id, timerTask.task.speed);
            }
            /* Update notification */
            DownloadNotifier.showIfChanged(timerTask.task);
            /* Set new start time */
            timerTask.task.startTime = now;
        }
    }
}
