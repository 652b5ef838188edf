/*
 * Drives one download through its states on the handler's looper. Callers prepare and start the
 * task, which creates a ThreadedDownloadWorker. Worker callbacks and a 1.5-second progress timer
 * post back to the handler, and there handleError turns each outcome into a pause, a restart, a
 * failure or completion. setState records info.state, starts or stops the timer and tells the
 * listener the previous status. The worker and the posted runnables read and write the task's
 * counters (downloadedBytes, chunkCount, sizeKnown, running) directly.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.opera.android.statistics.OupengStatsReporter;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an asynchronous download task.
 *
 */
public final class DownloadTask2 {
    public final DownloadInfo info;
    final DownloadListener2 listener;
    final Handler handler;
    File file;
    /**
     * Copied from info.url by prepare and matched by the worker against the single-connection
     * hosts; it stays null until prepare runs.
     */
    String url;
    DownloadWorker worker;
    /* Speed in bytes per second */
    long speed = -1;
    /* Bytes downloaded */
    long downloadedBytes;
    /* Timestamp of current checkpoint */
    long startTime;
    /* Last seen network state */
    NetworkState networkState = NetworkState.DISCONNECTED;
    /* Number of chunks or connections we have */
    int chunkCount;
    /* Paused because of the network; may be resumed automatically */
    private boolean paused;
    /* All chunks have finished downloading */
    boolean sizeKnown;
    /**
     * Set by setState when the state becomes IN_PROGRESS and cleared by any other state;
     * handleError does nothing while it is false.
     */
    boolean running;
    /* Progress timer */
    private Timer progressTimer;
    /* Hosts that are always downloaded over a single connection */
    Set<String> allowedHosts = new HashSet<String>();

    /**
     * Uses the app's main looper and adds one host prefix to the single-connection list; the
     * three-argument constructor leaves that list empty.
     */
    public DownloadTask2(DownloadInfo info, DownloadListener2 listener) {
        this(info, listener, AppEnvironment2.getAppContext().getMainLooper());
        allowedHosts.add("https://sm.wdjcdn.com");
    }

    public DownloadTask2(DownloadInfo info, DownloadListener2 listener, Looper looper) {
        this.info = info;
        this.listener = listener;
        file = new File(this.info.filePath);
        handler = new Handler(looper);
    }

    private void setState(TaskState state, int errorCode) {
        // Any state except PAUSED forgets a network-caused pause, so only a pause made through
        // pause(true, ...) can be lifted by resume(true).
        if (state != TaskState.PAUSED) {
            paused = false;
        }

        // Read before info.state is overwritten, so the listener receives the status being left
        // while info already holds the new one.
        DownloadStatus previousState = getStatus();
        info.state = state;

        if (state == TaskState.IN_PROGRESS) {
            // Cancelling the old timer first keeps at most one timer ticking.
            stopTimer();

            startTime = System.currentTimeMillis();
            progressTimer = new Timer();
            // The first tick comes after 1500 ms and then one every 1500 ms; each tick only posts
            // work to the handler.
            progressTimer.schedule(new ProgressTimerTask(this), 1500, 1500);

            DownloadNotifier.showIfChanged(this);
            running = true;
        } else {
            if (state == TaskState.COMPLETED) {
                // Completion takes the byte count from the file on disk, and for a download of
                // unknown size that count also becomes the total size.
                downloadedBytes = file.length();
                if (hasUnknownSize()) {
                    info.totalSize = downloadedBytes;
                }
                notifyState(info.url, state);
            } else if (state == TaskState.FAILED) {
                notifyState(info.url, state);
            }

            // Every non-running state zeroes the speed.
            speed = 0;
            running = false;
        }

        listener.onStateChanged(info.id, previousState, errorCode);
    }

    /**
     * Reports completion, the first failure only, or a cancel from IN_PROGRESS or PAUSED, keyed by
     * the host of the url. Other states report nothing.
     */
    private void notifyState(String url, TaskState status) {
        EventType eventType;

        switch (status) {
            case COMPLETED:
                eventType = EventType.DOWNLOAD_COMPLETED;
                break;
            case FAILED:
                /* Report a failure only once */
                if (info.errorReported) {
                    return;
                }
                eventType = EventType.DOWNLOAD_FAILED;
                info.errorReported = true;
                break;
            case IN_PROGRESS:
            case PAUSED:
                eventType = EventType.DOWNLOAD_CANCELED;
                break;
            default:
                return;
        }

        try {
            String host = UrlUtils2.getHost2(url);
            JSONObject data = new JSONObject();
            data.put(host, 1);
            // A JSON error drops the event without reporting anything.
            listener.notifyEvent(EventScope.UI, eventType.getString(), data.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Without wifiRequired it always resumes and passes error code -1. With it, it acts only on a
     * pause caused by the network.
     */
    private void resume(boolean wifiRequired) {
        TaskState state = info.state;
        int errno = -1;

        /* Check network state */
        if (wifiRequired) {
            NetworkState wifiState = DeviceInfoUtils.getWifiState(AppEnvironment2.getAppContext());
            // Wi-Fi being up gives code 1. A non-Wi-Fi network qualifies only if the last seen
            // state was also non-Wi-Fi, which gives code 2. Any other case leaves the task
            // untouched.
            if (state == TaskState.PAUSED && paused &&
                    (wifiState == NetworkState.WIFI || (wifiState == NetworkState.NOT_WIFI &&
                    networkState == NetworkState.NOT_WIFI))) {
                errno = (wifiState == NetworkState.WIFI) ? 1 : 2;
            } else {
                return;
            }
        }

        /* All chunks are already on disk: finish directly */
        if (info.resumeSupported && sizeKnown && file.exists() &&
                state != TaskState.FILE_BROKEN) {
            // running must be true or handleError returns at once; the null error takes the
            // completion path without downloading again.
            running = true;
            handleError(null);
            return;
        }

        setState(TaskState.IN_PROGRESS, errno);

        // With no worker, for example after a reset, the download starts again from zero bytes;
        // otherwise the existing worker continues its connections.
        if (worker == null) {
            downloadedBytes = 0;
            startWorker();
        } else {
            worker.resumeWorker();
        }
    }

    /**
     * Cancels and drops the worker and stops the timer. With freeSpace it also deletes the partial
     * file and clears the sizes, the chunk layout and the range base, so the next start downloads
     * from byte 0.
     */
    private void reset(boolean freeSpace) {
        if (worker != null) {
            worker.cancelWorker();
            worker = null;
        }

        if (freeSpace) {
            file.delete();

            info.totalSize = 0;
            info.downloadedSize = 0;
            info.chunkCount = -1;
            info.chunkOffsets = DownloadInfo.EMPTY_CHUNKS;
            info.resumeOffset = 0;
        }

        chunkCount = 0;
        stopTimer();
    }

    private void startWorker() {
        worker = new ThreadedDownloadWorker(this);
        worker.begin();
    }

    private void stopTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        // Calls getProgress(true) on the worker and discards the returned count.
        if (worker != null) {
            worker.getProgress(true);
        }
    }

    public final DownloadStatus getStatus() {
        return TaskState.toDownloadStatus(info.state);
    }

    /**
     * The loop runs at most twice. If a completed apk fails validation, running is set again and
     * error becomes FILE_BROKEN, so a second pass handles it. Does nothing while running is false.
     */
    final void handleError(DownloadError error) {
        while (running) {
            if (error != null) {
                switch (error) {
                    case INTERRUPTED:
                        // An interrupt stops quietly; the partial file is removed only if the task
                        // was deleted in the meantime.
                        if (info.state == TaskState.DELETED) {
                            file.delete();
                        }
                        return;
                    // A retryable error pauses without the network flag, so resume(true) will not
                    // lift it; the two network errors below set the flag.
                    case DOWNLOAD_NEED_RETRY:
                        pause(false, error.ordinal());
                        return;
                    case NET_IOEXCEPTION:
                    case NET_WIFI_IS_OFF:
                        pause(true, error.ordinal());
                        return;
                    case PRECONDITION_FAILED:
                        // Clears the saved error detail and mime type, which the next worker hands
                        // to its chunks, and then falls through to the full restart below.
                        setErrorDetail(null);
                        setMimeType(null);
                        break;
                    case RANGE_NOT_SATISFIABLE:
                        break;
                    case FILE_BROKEN:
                        // A broken file is deleted and its sizes cleared before the state is set.
                        // FILE_IOEXCEPTION does the same but ends in FAILED, while other errors
                        // keep the partial file.
                        reset(true);
                        setState(TaskState.FILE_BROKEN, error.ordinal());
                        return;
                    case FILE_IOEXCEPTION:
                        reset(true);
                        setState(TaskState.FAILED, error.ordinal());
                        return;
                    default:
                        reset(false);
                        setState(TaskState.FAILED, error.ordinal());
                        return;
                }
                /* Restart the download from scratch */
                reset(true);
                resume(false);
                break;
            }

            // A null error means success: the finish time is recorded, the worker and timer are
            // stopped, and the state becomes COMPLETED, which clears running.
            info.finishTime = System.currentTimeMillis();
            reset(false);
            setState(TaskState.COMPLETED, -1);
            // Files that are not apks, and apks that pass validation, finish here.
            if (!PathUtils.isApkFile(file) || PathUtils.isValidApk(file)) {
                listener.onCompleted(info.id);
                break;
            }

            /* The downloaded apk is not valid: report it and treat the file as broken */
            running = true;
            String downloadUrl = info.url;
            try {
                JSONArray urls = new JSONArray();
                urls.put(downloadUrl);
                JSONObject data = new JSONObject();
                data.put("Not valid apk", urls);
                listener.notifyEvent(EventScope.UI, EventType.DOWNLOAD_FILE_BROKEN.getString(), data.toString());
            } catch (JSONException ignored) {
            }
            OupengStatsReporter.report(new DownloadErrorStatEvent(DownloadErrorStatType.NOT_VALID_APK, info.url));
            // The next pass takes the FILE_BROKEN case, which deletes the file and ends in
            // FILE_BROKEN after COMPLETED was already reported.
            error = DownloadError.FILE_BROKEN;
        }
    }

    final void setErrorDetail(String errorDetail) {
        info.errorDetail = errorDetail;
        listener.onErrorDetailChanged();
    }

    /**
     * An active task is reported as canceled and fully reset first, which already deletes its
     * file. deleteFile then picks DELETED, which deletes the file, or REMOVED, which keeps any
     * file that is still there.
     */
    public final void remove(boolean deleteFile) {
        TaskState state = info.state;

        switch (state) {
            case PAUSED:
            case IN_PROGRESS:
                notifyState(info.url, state);
                reset(true);
                break;
            default:
                break;
        }

        if (deleteFile) {
            file.delete();
            setState(TaskState.DELETED, -1);
        } else {
            setState(TaskState.REMOVED, -1);
        }
    }

    /**
     * Only IN_PROGRESS or NOT_START tasks pause, and other states ignore the call. networkRelated
     * marks the pause as one that resume(true) may lift.
     */
    final void pause(boolean networkRelated, int errorCode) {
        TaskState state = info.state;
        if (state == TaskState.IN_PROGRESS || state == TaskState.NOT_START) {
            if (worker != null) {
                worker.pauseWorker();
            }
            stopTimer();

            paused = networkRelated;
            setState(TaskState.PAUSED, errorCode);
        }
    }

    /**
     * Readies the task before its start is posted: the URL the worker matches against the
     * single-connection hosts, and the bytes already on disk (the range base plus each
     * connection's bytes, else the file length), so a restored download counts on from them.
     */
    public final void prepare() {
        url = info.url;
        // Example: chunkCount 3, resumeOffset 1000 and offsets {200, 300, 400} give 1900; a
        // single-connection download with a 500-byte file and no offsets gives 500.
        downloadedBytes = info.chunkCount > 1 ? info.resumeOffset : file.length();
        for (long offset : info.chunkOffsets) downloadedBytes += offset;
    }

    /**
     * A call made while running is ignored; the worker is started before the state becomes
     * IN_PROGRESS.
     */
    public final void start() {
        if (!running) {
            startWorker();
            setState(TaskState.IN_PROGRESS, -1);
        }
    }

    final void setMimeType(String value) {
        info.mimeType = value;
        listener.onMimeTypeChanged();
    }

    /**
     * Only stopped states qualify, COMPLETED included. sizeKnown is dropped if the file has
     * vanished, so resume downloads again instead of finishing at once.
     */
    public final void resumeIfNeeded(boolean wifi) {
        TaskState state = info.state;

        if (state == TaskState.PAUSED || state == TaskState.FAILED ||
                state == TaskState.FILE_BROKEN || state == TaskState.COMPLETED) {
            if (sizeKnown && !file.exists()) {
                sizeKnown = false;
            }
            resume(wifi);
        }
    }

    public final boolean isRemoved() {
        return info.state == TaskState.REMOVED || info.state == TaskState.DELETED;
    }

    final boolean hasUnknownSize() {
        // A total of zero or less counts as unknown; progress is then reported as raw bytes
        // instead of a fraction.
        return info.totalSize <= 0;
    }
}
