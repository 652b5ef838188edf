/*
 * Event-bus subscriber for one download task id. On completion it unregisters and opens the file
 * only if HashUtils.verifyFile accepts it against the item's extraInfo; a FILE_BROKEN status only
 * unregisters.
 */
package unnamed;

final class ThunderTaskObserver {
    private long taskId;
    final ThunderManager manager;

    ThunderTaskObserver(ThunderManager manager, long taskId) {
        this.manager = manager;
        this.taskId = taskId;
    }

    @Subscribe
    public final void onTaskStateChanged(StateChangedEvent event) {
        // Events for other items and events without an item are ignored, so only the task created
        // in startTask is followed.
        if (event.item != null && event.item.getId() == this.taskId) {
            if (event.status == DownloadStatus.COMPLETED) {
                EventBus.unregister(this.manager.taskObserver);
                this.manager.taskObserver = null;
                String filePath = event.item.label;
                int expectedCrc32 = event.item.extraInfo;
                if (HashUtils.verifyFile(AppEnvironment2.getAppContext(), filePath, expectedCrc32)) {
                    event.item.open();
                }
            } else if (event.status == DownloadStatus.FILE_BROKEN) {
                EventBus.unregister(this.manager.taskObserver);
                this.manager.taskObserver = null;
            }
        }
    }
}
