package unnamed;

/**
 * Posted when the user opens the notice of a finished download.
 */
public class DownloadNoticeEvent {
    public final DownloadItem download;

    public DownloadNoticeEvent(DownloadItem download) {
        this.download = download;
    }
}
