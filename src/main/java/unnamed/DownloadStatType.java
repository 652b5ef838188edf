package unnamed;

/**
 * Download outcomes counted in the usage statistics.
 */
public enum DownloadStatType {
    COMPLETED,
    FAILED,
    FILE_BROKEN;

    /** The outcome the item's status stands for, or null while it is not finished or failed. */
    public static DownloadStatType fromDownloadStatus(DownloadItem item) {
        switch (item.getState()) {
            case COMPLETED:
                return COMPLETED;
            case FAILED:
                return FAILED;
            case FILE_BROKEN:
                return FILE_BROKEN;
            default:
                return null;
        }
    }
}
