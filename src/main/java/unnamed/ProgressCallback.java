package unnamed;

/**
 * Receives the bytes a download connection has read since its last report.
 */
interface ProgressCallback {
    void onProgress(int threadId, long newBytes);
}
