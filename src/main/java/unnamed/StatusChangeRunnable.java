/*
 * Applies a status change to one task in the manager's map. A move from FILE_BROKEN to IN_PROGRESS
 * posts a tip event, and then the status is set. A stat is reported when one maps to the new
 * status, and a non-negative error code may show a message.
 */
package unnamed;

import com.opera.android.statistics.OupengStatsReporter;

/**
 * Service callback: download status has changed.
 *
 */
final class StatusChangeRunnable implements Runnable {
    final DownloadManager2 manager;
    final int taskId;
    final DownloadStatus status;
    final int errorCode;

    StatusChangeRunnable(DownloadManager2 manager, int taskId, DownloadStatus state, int errorCode) {
        this.manager = manager;
        this.taskId = taskId;
        this.status = state;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        DownloadTask task = manager.tasks.get(taskId);
        if (task != null) {
            // Checked before setState, while the task still holds its old status.
            if (task.getState() == DownloadStatus.FILE_BROKEN &&
                    status == DownloadStatus.IN_PROGRESS) {
                EventBus.post(new DownloadTipTask(task));
            }

            task.setState(status);

            DownloadStatType statType = DownloadStatType.fromDownloadStatus(task);
            if (statType != null) {
                OupengStatsReporter.report(new DownloadStatEvent(statType, task.file));
            }

            if (errorCode >= 0) {
                if (status == DownloadStatus.FAILED || status == DownloadStatus.FILE_BROKEN ||
                        status == DownloadStatus.PAUSED) {
                    // The code is read as a DownloadError ordinal, matching the error.ordinal()
                    // values DownloadTask2 passes; only three of those errors show a message.
                    DownloadError error = DownloadError.values()[errorCode];
                    if (error == DownloadError.FILE_IOEXCEPTION ||
                            error == DownloadError.NET_WIFI_IS_OFF ||
                            error == DownloadError.FILE_BROKEN) {
                        DownloadManager2.showError(error);
                    }
                } else if (status == DownloadStatus.IN_PROGRESS && errorCode == 1) {
                    ToastUtils.makeText(AppEnvironment2.getAppContext(), R.string.download_wifi_available_toast, 0).show();
                }
            }
        }
    }
}
