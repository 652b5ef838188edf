package unnamed;

/**
 * State of a download task inside the download service. It is stored by name in the saved
 * state; the UI only sees the DownloadStatus it maps to.
 */
public enum TaskState {
    NOT_START,
    IN_PROGRESS,
    PAUSED,
    FAILED,
    COMPLETED,
    FILE_BROKEN,
    DELETED,
    REMOVED;

    /**
     * A task not yet started counts as paused. Removed and deleted tasks are finished, so they
     * count as completed.
     */
    public static DownloadStatus toDownloadStatus(TaskState state) {
        switch (state) {
            case IN_PROGRESS:
                return DownloadStatus.IN_PROGRESS;
            case FAILED:
                return DownloadStatus.FAILED;
            case FILE_BROKEN:
                return DownloadStatus.FILE_BROKEN;
            case COMPLETED:
            case DELETED:
            case REMOVED:
                return DownloadStatus.COMPLETED;
            case NOT_START:
            case PAUSED:
            default:
                return DownloadStatus.PAUSED;
        }
    }
}
