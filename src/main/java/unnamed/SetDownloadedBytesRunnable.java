/*
 * Looks the id up in the manager's task map. If the task is found, it stores the byte count
 * straight into the field and then calls notifyChanged itself; missing ids are skipped.
 */
package unnamed;

/**
 * Service callback: update downloaded bytes.
 *
 */
final class SetDownloadedBytesRunnable implements Runnable {
    final DownloadManager2 manager;
    final int taskId;
    final long bytes;

    SetDownloadedBytesRunnable(DownloadManager2 manager, int taskId, long bytes) {
        this.manager = manager;
        this.taskId = taskId;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        DownloadTask task = manager.tasks.get(taskId);
        if (task != null) {
            task.bytesTransferred = bytes;
            task.notifyChanged();
        }
    }
}
