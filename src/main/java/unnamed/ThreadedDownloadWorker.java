/*
 * Downloads one task over either a single connection or three byte ranges. begin starts chunk 0,
 * and its connection is handed to a ConnectionRunnable posted on the handler. splitIntoChunks
 * chooses the layout; for three ranges it limits chunk 0 to its third and runs two more chunks on
 * a two-thread pool. Chunk errors and completions come back as ChunkErrorRunnable posts, and
 * task2.chunkCount holds the number of chunks still to finish. pendingCallback keeps the posted
 * connection callback so that resume can post it again and cancel can drop it.
 */
package unnamed;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ThreadedDownloadWorker extends DownloadWorker implements ConnectionCallback {
    /**
     * Chunk 0, created in the constructor; it is the only chunk until splitIntoChunks adds more.
     */
    final ChunkWorker firstChunk;
    final List<ChunkWorker> chunks = new ArrayList<ChunkWorker>();

    int threadCount;
    /**
     * Guarded by this. It is set by onConnected, posted again by resumeWorker and cleared by
     * cancelWorker.
     */
    Runnable pendingCallback;
    /**
     * Read only by isFinishedEnough, where a false value forces a single connection.
     */
    boolean waiting;
    /**
     * Byte where the first of the three ranges starts.
     */
    long resumeOffset;
    ExecutorService executor;
    final DownloadTask2 task2;

    ThreadedDownloadWorker(DownloadTask2 task) {
        super(task, (byte) 0);
        task2 = task;

        String fileName;
        long rangeTo;

        // Resumable tasks write into the existing file and start chunk 0 past the bytes they
        // already hold. Example: resumeOffset 1000 with chunkOffsets[0] 200 starts at 1200, and a
        // single connection starts at the file length. Other tasks pass no file name and -1.
        if (task.info.resumeSupported) {
            fileName = task.info.filePath;
            rangeTo = (task.info.chunkCount > 1) ?
                    (task.info.resumeOffset + task.info.chunkOffsets[0]) :
                    task.file.length();
        } else {
            fileName = null;
            rangeTo = -1;
        }

        firstChunk = new ChunkWorker(0, this, fileName, task.info.userAgent, task.info.url,
                task.info.cookies, task.info.errorDetail, task.info.mimeType, rangeTo, -1);
        chunks.add(firstChunk);
    }

    /* Decides on single or multi-connection download and starts the extra chunks */
    static void splitIntoChunks(ThreadedDownloadWorker worker) {
        long totalSize = worker.task2.info.totalSize;
        int count;
        if (worker.isFinishedEnough()) {
            count = 1;
        } else {
            count = 3;
            // On a move from one connection to three, the bytes already in the file become the
            // base that the ranges start from.
            if (worker.task2.info.chunkCount == 1) {
                worker.task2.info.resumeOffset = worker.task2.file.length();
            }
        }

        // A layout change resets the per-chunk offsets, to three zeros or to empty for one
        // connection, and tells the listener.
        if (count != worker.task2.info.chunkCount) {
            DownloadTask2 task = worker.task2;
            DownloadInfo info = task.info;
            info.chunkCount = count;
            info.chunkOffsets = count > 1 ? new long[3] : DownloadInfo.EMPTY_CHUNKS;
            task.listener.onChunkCountChanged();
        }

        if (count > 1) {
            worker.threadCount = 2;
            worker.executor = Executors.newFixedThreadPool(worker.threadCount);
            worker.resumeOffset = worker.task2.info.resumeOffset;
            long remaining = totalSize - worker.resumeOffset;
            // Rounds up to a third of what remains. Example: 1000 remaining gives 334, so the
            // ranges start at the base, base+334 and base+668, and the last one ends at
            // totalSize-1.
            long chunkSize = remaining / 3;
            if (remaining % 3 != 0) {
                chunkSize += 1;
            }

            ChunkWorker first = worker.firstChunk;
            // Chunk 0 keeps its running connection and is limited to its third, less what it
            // already holds.
            first.rangeLength = chunkSize - worker.task2.info.chunkOffsets[0];
            first.readBytes = 0;

            for (int index = 1; index <= worker.threadCount; index++) {
                int lastIndex = worker.threadCount;
                long rangeStart = worker.resumeOffset + index * chunkSize;
                // The last chunk always ends at the final byte, so rounding never leaves a gap and
                // never runs past the end.
                long rangeEnd = index == lastIndex ? totalSize - 1 :
                        worker.resumeOffset + (index + 1) * chunkSize - 1;
                ChunkWorker chunk = new ChunkWorker(index, worker, worker.task2.file.getAbsolutePath(),
                        worker.task2.info.userAgent, worker.task2.info.url, worker.task2.info.cookies,
                        worker.task2.info.errorDetail, worker.task2.info.mimeType,
                        rangeStart + worker.task2.info.chunkOffsets[index], rangeEnd);
                worker.chunks.add(chunk);
                worker.executor.execute(chunk);
            }
        }

        // The count ChunkErrorRunnable decrements: 1 for a single connection or 3 after a split.
        worker.task2.chunkCount = worker.chunks.size();
    }

    @Override
    public final void begin() {
        firstChunk.owner = this;
        firstChunk.start();
    }

    final boolean isFinishedEnough() {
        NetworkType networkType = DeviceInfoUtils.getKnownNetworkGeneration(AppEnvironment2.getAppContext());
        int chunkCount = task2.info.chunkCount;
        long totalSize = task2.info.totalSize;
        DownloadTask2 task = task2;
        String url = task2.url;

        boolean isAllowed = false;
        if (!TextUtils.isEmpty(url)) {
            Iterator<String> iterator = task.allowedHosts.iterator();
            while (iterator.hasNext()) {
                if (url.startsWith(iterator.next())) {
                    isAllowed = true;
                    break;
                }
            }
        }

        // True, meaning one connection, when the url starts with a listed host prefix, the size is
        // unknown, or waiting is false. It is also true for a single-connection download that has
        // less than 1 MiB left or is not on Wi-Fi. Example: one connection on Wi-Fi with 5 MiB
        // total and 4.5 MiB done gives true.
        return isAllowed ||
                totalSize <= 0 || !waiting || chunkCount <= 1 &&
                ((totalSize - task2.downloadedBytes) < (1 << 20) || networkType != NetworkType.WIFI);
    }

    @Override
    public final long getProgress(boolean forced) {
        // Sums the counts of all chunks, passing forced on to each one.
        long newBytes = 0;
        for (ChunkWorker chunk : chunks) {
            newBytes += chunk.getProgress(forced);
        }
        return newBytes;
    }

    @Override
    public final void onConnected(HttpURLConnection connection) {
        // The lock pairs with resumeWorker and cancelWorker, which read and clear the same field.
        synchronized (this) {
            pendingCallback = new ConnectionRunnable(this, connection);
            task2.handler.post(pendingCallback);
        }
    }

    @Override
    public final void onChunkError(int index, DownloadError error) {
        // Posting lets ChunkErrorRunnable update the task on the handler thread.
        task2.handler.post(new ChunkErrorRunnable(this, index, error));
    }

    @Override
    public final void pauseWorker() {
        for (ChunkWorker chunk : chunks) {
            chunk.pause();
        }
    }

    @Override
    public final void resumeWorker() {
        synchronized (this) {
            // A connection callback that has not been handled yet is posted again once, with any
            // queued copy removed first, and nothing else resumes.
            if (pendingCallback != null) {
                task2.handler.removeCallbacks(pendingCallback);
                task2.handler.post(pendingCallback);
                return;
            }
        }

        // A single-connection download that now qualifies for splitting restarts chunk 0 with
        // resume(true); otherwise every chunk resumes with false.
        if (task2.info.chunkCount == 1 && !isFinishedEnough()) {
            firstChunk.owner = this;
            firstChunk.resume(true);
        } else {
            for (ChunkWorker chunk : chunks) {
                chunk.resume(false);
            }
        }
    }

    @Override
    public final void cancelWorker() {
        synchronized (this) {
            pendingCallback = null;
        }

        for (ChunkWorker chunk : chunks) {
            chunk.cancel();
        }
        // After the list is cleared, later pause and progress calls have no chunks to reach;
        // shutdown does not wait for chunks that are still running.
        chunks.clear();

        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
