package unnamed;

import com.opera.android.downloads.NewDownloadTip;

/**
 * Keeps the floating download tip up to date while it is shown: the ring follows the progress of
 * the download it shows, and any other change redraws the tip.
 */
public final class DownloadTipHandler {
    @Subscribe
    public final void onDownloadChanged(StateChangedEvent event) {
        if (event.item == NewDownloadTip.getDownload() && event.status == DownloadStatus.IN_PROGRESS) {
            NewDownloadTip.setProgress((float) event.item.getProgress());
            return;
        }
        if (event.item == NewDownloadTip.getDownload()) {
            // The shown download stopped: the tip picks again.
            NewDownloadTip.clearDownload();
        }
        NewDownloadTip.refresh();
    }

    @Subscribe
    public final void onDownloadRestarted(DownloadTipTask task) {
        NewDownloadTip.clearDownload();
        NewDownloadTip.refresh();
    }
}
