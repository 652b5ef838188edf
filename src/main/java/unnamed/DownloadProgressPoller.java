package unnamed;

import com.opera.android.custom_views.MultiThreadDownloadProgressDialog;
import com.opera.base.ThreadUtils;

/**
 * Redraws the multi-connection progress dialog every 500 ms while it is shown; once the download
 * has completed it fills the grid and stops.
 */
public final class DownloadProgressPoller implements Runnable {
    final MultiThreadDownloadProgressDialog dialog;

    public DownloadProgressPoller(MultiThreadDownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (!dialog.isAdded()) {
            return;
        }
        if (MultiThreadDownloadProgressDialog.getDownloadTask(dialog).getState() == DownloadStatus.COMPLETED) {
            MultiThreadDownloadProgressDialog.getContentView(dialog).markCompleted();
            return;
        }
        MultiThreadDownloadProgressDialog.refreshProgressWith(dialog, false);
        ThreadUtils.postOnUiThreadDelayed(this, 500);
    }
}
