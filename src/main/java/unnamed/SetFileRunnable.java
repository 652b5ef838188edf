/*
 * Looks the task up by id and replaces its file reference. No change notification follows, and ids
 * missing from the map are skipped.
 */
package unnamed;

import java.io.File;

/**
 * Service callback: download destination has been determined.
 *
 */
final class SetFileRunnable implements Runnable {
    final DownloadManager2 manager;
    final int taskId;
    final File file;

    SetFileRunnable(DownloadManager2 manager, int taskId, File file) {
        this.manager = manager;
        this.taskId = taskId;
        this.file = file;
    }

    @Override
    public final void run() {
        DownloadTask task = manager.tasks.get(taskId);
        if (task != null) {
            task.file = file;
        }
    }
}
