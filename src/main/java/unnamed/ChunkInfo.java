package unnamed;

/**
 * Pending task entry, replayed once the service is connected.
 *
 */
final class ChunkInfo {
    final DownloadTask task;
    final long offset;
    final boolean done;

    /**
     * offset and done are passed unchanged to restoreTask when the service connects.
     */
    ChunkInfo(DownloadTask task, long offset, boolean done) {
        this.task = task;
        this.offset = offset;
        this.done = done;
    }
}
