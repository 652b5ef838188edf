package unnamed;

/**
 * Status of a browser download as the UI sees it. The ordinal is sent between the download
 * service and the UI process, so the order of the constants is part of that protocol.
 */
public enum DownloadStatus {
    IN_PROGRESS,
    PAUSED,
    FAILED,
    COMPLETED,
    FILE_BROKEN
}
