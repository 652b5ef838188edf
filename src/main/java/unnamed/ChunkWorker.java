package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One HTTP connection of a download: it fetches a byte range of the URL and writes it at the same
 * place in the file, on its own thread. Chunk 0 is the first connection: after connecting it hands
 * the response to its owner and waits, until the owner has read the headers and calls proceed.
 *
 * A pause closes the connection; a resume connects again from the next missing byte.
 */
final class ChunkWorker implements Runnable {
    private static final int TIMEOUT_MS = 30000;

    final int index;
    ConnectionCallback owner;
    private String filePath;
    private final String userAgent;
    private final String url;
    private final String cookies;
    /* The entity tag the bytes on disk came with; sent as If-Match on a resume */
    private final String etag;
    /* Next byte to fetch; -1 before anything is known */
    private long position;
    /* Last byte of the range, or -1 for the rest of the file */
    private final long rangeEnd;
    /* Bytes this chunk may read after readBytes was last reset; -1 for no limit */
    long rangeLength = -1;
    long readBytes;

    private long unreported;
    private boolean connectFirst;
    private boolean released;
    private boolean fromStart;
    private volatile boolean finished;
    private volatile boolean paused;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    /* The thread that currently runs this chunk; an older one stops */
    private volatile Thread worker;
    private final ReentrantLock runLock = new ReentrantLock();

    ChunkWorker(int index, ConnectionCallback owner, String filePath, String userAgent, String url,
            String cookies, String etag, String mimeType, long rangeStart, long rangeEnd) {
        this.index = index;
        this.owner = owner;
        this.filePath = filePath;
        this.userAgent = userAgent;
        this.url = url;
        this.cookies = cookies;
        this.etag = etag;
        this.position = rangeStart;
        this.rangeEnd = rangeEnd;
        this.connectFirst = index == 0;
    }

    /** The error a response code stands for; null for 200 and 206. */
    static DownloadError errorFor(int code) {
        switch (code) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_PARTIAL:
                return null;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return DownloadError.HTTP_AUTHENTICATE_FAILED;
            case HttpURLConnection.HTTP_PROXY_AUTH:
                return DownloadError.PROXY_AUTHENTICATE_FAILED;
            case HttpURLConnection.HTTP_PRECON_FAILED:
                return DownloadError.PRECONDITION_FAILED;
            case 416:
                return DownloadError.RANGE_NOT_SATISFIABLE;
            default:
                return code >= 300 && code < 400 ? DownloadError.HTTP_NEED_REDIRECT
                        : DownloadError.UNHANDLED_SERVER_STATUS;
        }
    }

    final void start() {
        Thread thread = new Thread(this, "ChunkWorker" + index);
        synchronized (this) {
            worker = thread;
            notifyAll();
        }
        thread.start();
    }

    /**
     * Lets chunk 0 go on reading once its owner has read the response: into path, from the
     * file's start when fromStart is set (the server sent the whole file).
     */
    final synchronized void proceed(String path, boolean fromStart) {
        this.filePath = path;
        this.fromStart = fromStart;
        released = true;
        notifyAll();
    }

    final void pause() {
        paused = true;
        disconnect();
    }

    /**
     * Connects again from the next missing byte. With reconnect, or when its first response never
     * reached the owner, chunk 0 hands its new response to the owner first, so the download can be
     * split again. A finished chunk stays finished.
     */
    final void resume(boolean reconnect) {
        if (cancelled || finished) {
            return;
        }
        paused = false;
        synchronized (this) {
            released = false;
            connectFirst = (reconnect || connectFirst) && index == 0;
        }
        start();
    }

    final void cancel() {
        cancelled = true;
        disconnect();
    }

    private void disconnect() {
        synchronized (this) {
            notifyAll();
        }
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /** Reports, and returns, the bytes read since the last call. */
    final long getProgress(boolean forced) {
        long bytes;
        synchronized (this) {
            bytes = unreported;
            unreported = 0;
        }
        if (bytes > 0) {
            owner.onProgress(index, bytes);
        }
        return bytes;
    }

    private boolean stopped() {
        return cancelled || paused || worker != Thread.currentThread();
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        if (cookies != null) {
            conn.setRequestProperty("Cookie", cookies);
        }
        long end = rangeEnd;
        if (end < 0 && rangeLength >= 0) {
            end = Math.max(position, 0) + (rangeLength - readBytes) - 1;
        }
        if (position > 0 || end >= 0) {
            conn.setRequestProperty("Range", "bytes=" + Math.max(position, 0) + "-" + (end >= 0 ? end : ""));
            if (position > 0 && etag != null) {
                conn.setRequestProperty("If-Match", etag);
            }
        }
        return conn;
    }

    @Override
    public final void run() {
        synchronized (this) {
            // A chunk handed straight to an executor never went through start(): its first run
            // claims it.
            if (worker == null) {
                worker = Thread.currentThread();
            }
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        boolean writing = false;
        runLock.lock();
        try {
            conn = open();
            connection = conn;
            int code = conn.getResponseCode();
            if (stopped()) {
                return;
            }
            boolean handOver;
            synchronized (this) {
                handOver = connectFirst;
                connectFirst = false;
            }
            if (handOver) {
                owner.onConnected(conn);
                synchronized (this) {
                    while (!released && !stopped()) {
                        wait();
                    }
                }
                if (stopped()) {
                    return;
                }
                if (fromStart) {
                    position = 0;
                }
            } else {
                DownloadError error = errorFor(code);
                if (error == null && code == HttpURLConnection.HTTP_OK && position > 0) {
                    error = DownloadError.UNHANDLED_SERVER_STATUS;
                }
                if (error != null) {
                    owner.onChunkError(index, error);
                    return;
                }
            }

            writing = true;
            out = new RandomAccessFile(filePath, "rw");
            if (position < 0) {
                position = 0;
            }
            out.seek(position);
            writing = false;

            in = conn.getInputStream();
            byte[] buffer = new byte[16384];
            while (!stopped()) {
                int want = buffer.length;
                if (rangeLength >= 0) {
                    long left = rangeLength - readBytes;
                    if (left <= 0) {
                        break;
                    }
                    want = (int) Math.min(want, left);
                }
                int count = in.read(buffer, 0, want);
                if (count < 0) {
                    break;
                }
                writing = true;
                out.write(buffer, 0, count);
                writing = false;
                position += count;
                readBytes += count;
                synchronized (this) {
                    unreported += count;
                }
            }
            if (stopped()) {
                if (cancelled) {
                    owner.onChunkError(index, DownloadError.INTERRUPTED);
                }
                return;
            }
            finished = true;
            getProgress(true);
            owner.onChunkError(index, null);
        } catch (InterruptedException e) {
            owner.onChunkError(index, DownloadError.INTERRUPTED);
        } catch (IOException e) {
            if (!stopped()) {
                owner.onChunkError(index, writing ? DownloadError.FILE_IOEXCEPTION
                        : DownloadError.NET_IOEXCEPTION);
            } else if (cancelled) {
                owner.onChunkError(index, DownloadError.INTERRUPTED);
            }
        } finally {
            IoUtils2.closeQuietly(in, out);
            if (conn != null) {
                conn.disconnect();
            }
            connection = null;
            runLock.unlock();
        }
    }
}
