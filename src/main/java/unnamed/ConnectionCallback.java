package unnamed;

import java.net.HttpURLConnection;

/**
 * What the connections of a multi-connection download report to their worker: the first
 * connection's response (so the worker can read the headers and split the download), the bytes
 * read, and the end of each connection (a null error means it finished).
 */
interface ConnectionCallback extends ProgressCallback {
    void onConnected(HttpURLConnection connection);

    void onChunkError(int index, DownloadError error);
}
