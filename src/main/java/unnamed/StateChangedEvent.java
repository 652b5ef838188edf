package unnamed;

/**
 * Posted on the EventBus whenever a download item changes (its status, progress, size or
 * title); status is the item's status at that moment.
 */
public final class StateChangedEvent {
    public final DownloadItem item;
    public final DownloadStatus status;

    public StateChangedEvent(DownloadItem item, DownloadStatus status) {
        this.item = item;
        this.status = status;
    }
}
