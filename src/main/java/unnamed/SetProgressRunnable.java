/*
 * Looks the task up by id and passes the unboxed fraction to setProgress; the value is read only
 * once the task has been found.
 */
package unnamed;

/**
 * Service callback: update download progress (fraction).
 *
 */
final class SetProgressRunnable implements Runnable {
    final DownloadManager2 manager;
    final int taskId;
    final Double progress;

    SetProgressRunnable(DownloadManager2 manager, int taskId, Double progress) {
        this.manager = manager;
        this.taskId = taskId;
        this.progress = progress;
    }

    @Override
    public final void run() {
        DownloadTask task = manager.tasks.get(taskId);
        if (task != null) {
            task.setProgress(progress.doubleValue());
        }
    }
}
