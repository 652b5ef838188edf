/*
 * Applies one chunk's result on the task's handler thread, passing any error straight to the
 * task's handleError.
 */
package unnamed;

final class ChunkErrorRunnable implements Runnable {
    final ThreadedDownloadWorker worker;
    final int index;
    final DownloadError error;

    ChunkErrorRunnable(ThreadedDownloadWorker worker, int index, DownloadError error) {
        this.worker = worker;
        this.index = index;
        this.error = error;
    }

    @Override
    public final void run() {
        if (error != null || worker.task2.sizeKnown) {
            worker.task2.handleError(error);
        } else if (--worker.task2.chunkCount == 0) {
            worker.task2.handleError(null);
            worker.task2.sizeKnown = true;
        }
    }
}
