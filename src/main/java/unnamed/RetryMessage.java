package unnamed;

/**
 * DownloadThread's redirect report (message 4): the URL to download from instead.
 */
final class RetryMessage {
    final String url;

    RetryMessage(String url) {
        this.url = url;
    }
}
