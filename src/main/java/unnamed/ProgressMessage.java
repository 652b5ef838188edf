package unnamed;

/**
 * DownloadThread's size report (message 2): the total size, and the server's Last-Modified time
 * of the file (0 when not given), which a later resume sends back in If-Range.
 */
final class ProgressMessage {
    final long totalBytes;
    final long modified;

    ProgressMessage(long totalBytes, long modified) {
        this.totalBytes = totalBytes;
        this.modified = modified;
    }
}
