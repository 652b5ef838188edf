/*
 * Looks the task up by id in the manager's map and sets its title to the text; ids that are no
 * longer present are skipped.
 */
package unnamed;

/**
 * Service callback: download title has been determined.
 *
 */
final class SetTextRunnable implements Runnable {
    final DownloadManager2 manager;
    final int taskId;
    final String text;

    SetTextRunnable(DownloadManager2 manager, int taskId, String text) {
        this.manager = manager;
        this.taskId = taskId;
        this.text = text;
    }

    @Override
    public final void run() {
        DownloadTask task = manager.tasks.get(taskId);
        if (task != null) {
            task.setTitle(text);
        }
    }
}
