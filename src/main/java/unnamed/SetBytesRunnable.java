/*
 * Looks the id up in the manager's task map and sets that task's total bytes; ids that are no
 * longer in the map are skipped.
 */
package unnamed;

/**
 * Service callback: download size has been determined.
 *
 */
final class SetBytesRunnable implements Runnable {
    final DownloadManager2 manager;
    final int taskId;
    final long bytes;

    SetBytesRunnable(DownloadManager2 manager, int taskId, long bytes) {
        this.manager = manager;
        this.taskId = taskId;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        DownloadTask task = manager.tasks.get(taskId);
        if (task != null) {
            task.setTotalBytes(bytes);
        }
    }
}
