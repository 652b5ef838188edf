/*
 * Handles the answer to the download-continue dialog. It logs and reports whether the positive
 * button was pressed, and continues the manager's downloads only on that answer. In either case it
 * then refreshes the download list and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.statistics.OupengStatsReporter;

public final class DownloadContinueClickListener implements DialogInterface.OnClickListener {
    final DownloadManager2 manager;

    public DownloadContinueClickListener(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button, negative or neutral, counts as declining.
        boolean resume = (which == DialogInterface.BUTTON_POSITIVE);
        EventLogger.postEvent(EventScope.UI, true, EventType.DOWNLOAD_CONTINUE_DIALOG.getString(),
                resume ? "1" : "0");
        OupengStatsReporter.report(new StatEvent(StatEventType.DOWNLOAD_CONTINUE_DIALOG, resume));
        if (resume) {
            DownloadManager2.continueDownloads(manager);
        }
        manager.refreshDownloads();
        dialog.dismiss();
    }
}
