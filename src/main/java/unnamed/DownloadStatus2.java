package unnamed;

/**
 * State of an upgrade download (DownloadTask4). It is stored by name in the upgrade session file.
 */
public enum DownloadStatus2 {
    PAUSED,
    IN_PROGRESS,
    COMPLETED,
    PARTIAL_COMPLETED,
    FAILED,
    DELETED
}
