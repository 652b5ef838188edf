/*
 * Carries the changed download together with the status it moved to, both fixed when the event is
 * built.
 */
package unnamed;

/**
 * Posted when a download changes state.
 */
public class DownloadStateChangedEvent {
    public final DownloadItem download;
    public final DownloadStatus status;

    public DownloadStateChangedEvent(DownloadItem download, DownloadStatus status) {
        this.download = download;
        this.status = status;
    }
}
