package unnamed;

/**
 * Posted on the EventBus when a download whose file was broken starts again, so the floating
 * download tip follows it.
 */
public final class DownloadTipTask {
    public final DownloadItem item;

    public DownloadTipTask(DownloadItem item) {
        this.item = item;
    }
}
