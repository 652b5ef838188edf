package unnamed;

/**
 * Receives what a DownloadTask2 and its workers report about one download. The download service
 * saves its state and forwards each change to the UI process; DownloadTask3 only watches the
 * progress and the end of the download.
 */
public interface DownloadListener2 {
    /** The status changed; previous is the status before the change. */
    void onStateChanged(int id, DownloadStatus previous, int errorCode);

    /** A statistics event (an EventType name and its JSON value) to log in the UI process. */
    void notifyEvent(EventScope scope, String name, String value);

    /** The download finished and its file passed the checks. */
    void onCompleted(int id);

    void onErrorDetailChanged();

    void onMimeTypeChanged();

    void onChunkCountChanged();

    /** The connection is set up and the stored details of the download are final. */
    void onReady();

    void onSizeKnown(int id, long totalSize);

    void onFileNameChanged(int id, String filePath);

    /** Bytes per second. */
    void onSpeedChanged(int id, long speed);

    /** Bytes downloaded so far, reported while the total size is unknown. */
    void onDownloadedBytes(int id, long bytes);

    /** The bytes each connection has read. */
    void onChunkProgress(int id, long[] chunkOffsets);

    /** Fraction done, 0 to 1. */
    void onProgress(int id, double progress);
}
