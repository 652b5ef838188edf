/*
 * Base for download workers. It holds the task, declares the lifecycle hooks the task calls, and
 * turns each progress callback into a NotifyProgressRunnable posted to the task's handler, so byte
 * counts change only on that thread.
 */
package unnamed;

/**
 * Download worker; reports progress through the task's handler.
 *
 */
abstract class DownloadWorker implements ProgressCallback {
    final DownloadTask2 task;

    private DownloadWorker(DownloadTask2 task) {
        this.task = task;
    }

    DownloadWorker(DownloadTask2 task, byte unused) {
        this(task);
    }

    abstract long getProgress(boolean forceCheckpoint);

    abstract void begin();

    @Override
    public final void onProgress(int threadId, long newBytes) {
        task.handler.post(new NotifyProgressRunnable(this, newBytes, threadId));
    }

    abstract void pauseWorker();

    abstract void resumeWorker();

    abstract void cancelWorker();
}
