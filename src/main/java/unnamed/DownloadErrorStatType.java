package unnamed;

/**
 * Download problems that are counted in the usage statistics.
 */
public enum DownloadErrorStatType {
    NOT_VALID_APK
}
