package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads one URL into a part file for DownloadTask4, going on from the bytes already in it.
 * It reports to the task's handler, with its generation in arg1: 1 progress (ChunkMessage),
 * 2 size (ProgressMessage), 3 a new state (the DownloadStatus2 ordinal in arg2), 4 a redirect
 * (RetryMessage) and 5 a part file that cannot be continued (the task starts over).
 *
 * With chunkLimit set (behind a proxy), one thread fetches at most that many bytes and ends with
 * PARTIAL_COMPLETED, so the task starts the next part with a new connection.
 */
final class DownloadThread extends Thread {
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes\\s+(\\d+)-(\\d+)/(\\d+)");
    private static final int TIMEOUT_MS = 30000;
    private static final long REPORT_INTERVAL_MS = 500;

    private final int generation;
    private final Handler handler;
    private final String url;
    private final File partFile;
    private long totalBytes;

    /* The server's Last-Modified time of the bytes already in the part file; 0 if unknown */
    long resumeOffset;
    /* Bytes already in the part file */
    long downloadedBytes;
    Proxy proxy;
    /* Most bytes one thread fetches; 0 means no limit */
    long chunkLimit;
    /* Milliseconds to wait before connecting */
    int retryDelay;

    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    DownloadThread(int generation, Handler handler, String url, File partFile, long totalBytes) {
        super("DownloadThread");
        this.generation = generation;
        this.handler = handler;
        this.url = url;
        this.partFile = partFile;
        this.totalBytes = totalBytes;
    }

    static boolean hasProxy(Proxy proxy) {
        return proxy != null && proxy.type() != Proxy.Type.DIRECT;
    }

    /**
     * Stops the thread; nothing it reports afterwards is sent. With notify, state is reported
     * once as the final state.
     */
    final void cancel(DownloadStatus2 state, boolean notify) {
        cancelled = true;
        interrupt();
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
        if (notify) {
            handler.sendMessage(handler.obtainMessage(3, generation, state.ordinal()));
        }
    }

    private void send(int what, int arg2, Object obj) {
        if (!cancelled) {
            handler.sendMessage(handler.obtainMessage(what, generation, arg2, obj));
        }
    }

    private void sendState(DownloadStatus2 state) {
        send(3, state.ordinal(), null);
    }

    private static String httpDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    @Override
    public final void run() {
        if (retryDelay > 0) {
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (cancelled) {
            return;
        }
        if (!partFile.exists()) {
            downloadedBytes = 0;
        }

        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            URL target = new URL(url);
            conn = (HttpURLConnection) (proxy != null ? target.openConnection(proxy)
                    : target.openConnection());
            connection = conn;
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (downloadedBytes > 0 || chunkLimit > 0) {
                String range = "bytes=" + downloadedBytes + "-";
                if (chunkLimit > 0) {
                    range += (downloadedBytes + chunkLimit - 1);
                }
                conn.setRequestProperty("Range", range);
                if (downloadedBytes > 0 && resumeOffset > 0) {
                    conn.setRequestProperty("If-Range", httpDate(resumeOffset));
                }
            }

            int code = conn.getResponseCode();
            if (code >= 300 && code < 400) {
                String location = conn.getHeaderField("Location");
                if (location == null) {
                    sendState(DownloadStatus2.FAILED);
                } else {
                    send(4, 0, new RetryMessage(new URL(target, location).toString()));
                }
                return;
            }
            if (code == 416 && totalBytes > 0 && downloadedBytes >= totalBytes) {
                sendState(DownloadStatus2.COMPLETED);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // A range the server no longer has means the part file is of no use: the task
                // starts over. Any other error fails this attempt (the task tries again a few
                // times, then reports it).
                if (code == 416) {
                    send(5, 0, null);
                } else {
                    sendState(DownloadStatus2.FAILED);
                }
                return;
            }

            long length = conn.getContentLength();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                Matcher m = CONTENT_RANGE.matcher(String.valueOf(conn.getHeaderField("Content-Range")));
                if (m.find()) {
                    downloadedBytes = Long.parseLong(m.group(1));
                    totalBytes = Long.parseLong(m.group(3));
                }
            } else {
                // The whole file is coming: what the part file held is dropped.
                downloadedBytes = 0;
                totalBytes = length;
            }
            send(2, 0, new ProgressMessage(totalBytes, conn.getLastModified()));

            out = new RandomAccessFile(partFile, "rw");
            out.setLength(downloadedBytes);
            out.seek(downloadedBytes);
            in = conn.getInputStream();
            byte[] buffer = new byte[16384];
            long fetched = 0;
            long lastReport = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (cancelled) {
                    return;
                }
                out.write(buffer, 0, count);
                downloadedBytes += count;
                fetched += count;
                long now = System.currentTimeMillis();
                if (now - lastReport >= REPORT_INTERVAL_MS) {
                    lastReport = now;
                    reportProgress();
                }
            }
            reportProgress();

            if (totalBytes > 0 && downloadedBytes < totalBytes) {
                // A limited part ended as asked; otherwise the connection ended early.
                sendState(chunkLimit > 0 && fetched >= chunkLimit
                        ? DownloadStatus2.PARTIAL_COMPLETED : DownloadStatus2.FAILED);
            } else {
                sendState(DownloadStatus2.COMPLETED);
            }
        } catch (IOException e) {
            if (!cancelled) {
                sendState(DownloadStatus2.FAILED);
            }
        } finally {
            IoUtils2.closeQuietly(in, out);
            if (conn != null) {
                conn.disconnect();
            }
            connection = null;
        }
    }

    private void reportProgress() {
        int percent = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
        send(1, 0, new ChunkMessage(percent, downloadedBytes, totalBytes));
    }
}
