package unnamed;

/**
 * DownloadThread's progress report (message 1): percent done, bytes in the part file and the
 * total size (0 or less while unknown).
 */
final class ChunkMessage {
    final int index;
    final long done;
    final long total;

    ChunkMessage(int index, long done, long total) {
        this.index = index;
        this.done = done;
        this.total = total;
    }
}
