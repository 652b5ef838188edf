/*
 * Applies one batch of new bytes on the handler thread and also refreshes the task's last seen
 * network state. With a known total it caps the byte count at that total, adds the bytes to this
 * chunk's offset when there are several connections, and reports a fraction. Otherwise it reports
 * the raw byte count.
 */
package unnamed;

final class NotifyProgressRunnable implements Runnable {
    final DownloadWorker worker;
    final long bytes;
    final int index;

    NotifyProgressRunnable(DownloadWorker worker, long bytes, int index) {
        this.worker = worker;
        this.bytes = bytes;
        this.index = index;
    }

    @Override
    public final void run() {
        worker.task.networkState = DeviceInfoUtils.getWifiState(AppEnvironment2.getAppContext());

        long totalSize = worker.task.info.totalSize;

        worker.task.downloadedBytes += bytes;
        if (totalSize > 0) {
            double progress;

            if (worker.task.downloadedBytes > totalSize) {
                worker.task.downloadedBytes = totalSize;
            }

            if (worker.task.info.chunkCount > 1) {
                worker.task.info.chunkOffsets[index] += bytes;
                worker.task.listener.onChunkProgress(worker.task.info.id, worker.task.info.chunkOffsets);
            }

            // Example: 1500 of 3000 bytes gives 0.5.
            progress = (float) worker.task.downloadedBytes / totalSize;
            worker.task.listener.onProgress(worker.task.info.id, progress);
        } else {
            worker.task.listener.onDownloadedBytes(worker.task.info.id, worker.task.downloadedBytes);
        }
    }
}
