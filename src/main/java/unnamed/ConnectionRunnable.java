package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs on the task's thread once chunk 0 has connected: it reads the response headers into the
 * download's info (size, resume support, entity tag, type), lets the worker split the download
 * into ranges, then lets chunk 0 go on reading.
 */
final class ConnectionRunnable implements Runnable {
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes\\s+\\d+-\\d+/(\\d+)");

    final ThreadedDownloadWorker worker;
    final HttpURLConnection connection;

    ConnectionRunnable(ThreadedDownloadWorker worker, HttpURLConnection connection) {
        this.worker = worker;
        this.connection = connection;
    }

    @Override
    public final void run() {
        synchronized (worker) {
            // A cancelled worker dropped its callback; a reposted one runs once.
            if (worker.pendingCallback != this) {
                return;
            }
            worker.pendingCallback = null;
        }
        DownloadTask2 task = worker.task2;
        DownloadInfo info = task.info;

        int code;
        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            worker.onChunkError(0, DownloadError.NET_IOEXCEPTION);
            return;
        }
        DownloadError error = ChunkWorker.errorFor(code);
        if (error != null) {
            worker.onChunkError(0, error);
            return;
        }

        boolean partial = code == HttpURLConnection.HTTP_PARTIAL;
        info.resumeSupported = partial
                || "bytes".equalsIgnoreCase(connection.getHeaderField("Accept-Ranges"));

        long total = -1;
        if (partial) {
            Matcher m = CONTENT_RANGE.matcher(String.valueOf(connection.getHeaderField("Content-Range")));
            if (m.find()) {
                total = Long.parseLong(m.group(1));
            }
        } else {
            total = connection.getHeaderFieldLong("Content-Length", -1);
            // The whole file is coming again: the bytes on disk and counted so far are dropped,
            // before any range connection starts writing.
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(info.filePath, "rw");
                file.setLength(0);
            } catch (IOException e) {
                worker.onChunkError(0, DownloadError.FILE_IOEXCEPTION);
                return;
            } finally {
                IoUtils2.closeQuietly(file);
            }
            task.downloadedBytes = 0;
            info.chunkCount = -1;
            info.chunkOffsets = DownloadInfo.EMPTY_CHUNKS;
            info.resumeOffset = 0;
        }
        if (total > 0 && total != info.totalSize) {
            info.totalSize = total;
            task.listener.onSizeKnown(info.id, total);
        }

        String etag = connection.getHeaderField("ETag");
        if (etag != null && !etag.equals(info.errorDetail)) {
            task.setErrorDetail(etag);
        }
        String type = connection.getContentType();
        if (TextUtils.isEmpty(info.mimeType) && !TextUtils.isEmpty(type)) {
            task.setMimeType(type);
        }

        // Only a download that can be resumed may be split into ranges.
        worker.waiting = info.resumeSupported;
        task.listener.onReady();
        ThreadedDownloadWorker.splitIntoChunks(worker);
        worker.firstChunk.proceed(info.filePath, !partial);
    }
}
