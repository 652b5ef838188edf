package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UI-process client of the download service. It starts and binds the service, sends it new
 * downloads and the actions on them, and mirrors what the service reports in DownloadTask items
 * (kept in DownloadManager3's list).
 *
 * Calls to the service: 1 registers the client binder (the reply is the saved state), 2 adds a
 * download, 3 to 6 pause, resume, remove and delete one, 7 sets the wifi-only flag. Calls from the
 * service: 8 a statistics event, 9 progress, 10 status, 11 file path, 12 title, 13 downloaded
 * bytes, 14 speed, 15 completed, 16 total size, 17 per-connection bytes.
 */
public final class DownloadManager2 {
    private static final String SERVICE_CLASS =
            "com.opera.android.browser.webview.downloads.DownloadService";

    private static DownloadManager2 instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DownloadServiceConnection connection = new DownloadServiceConnection(this);
    private boolean binding;
    /* Whether a saved state has been read from the service yet */
    private boolean stateRead;

    /* The UI-side items, by download id */
    final SparseArray<DownloadTask> tasks = new SparseArray<DownloadTask>();
    /* The service's binder while connected */
    IBinder service;
    /* This client's binder, which receives the service's reports */
    final IBinder token = new ServiceReports();
    /* Downloads added before the service was connected */
    final List<ChunkInfo> pendingTasks = new ArrayList<ChunkInfo>();

    private DownloadManager2(Context context) {
        this.context = context;
        DownloadManager3.getInstance().context = context;
        bind();
    }

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2(AppEnvironment2.getAppContext());
        }
        return instance;
    }

    /** Starts the service, so it outlives this client's binding, and binds to it. */
    private void bind() {
        if (binding || isConnected()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, SERVICE_CLASS);
        context.startService(intent);
        binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    final boolean isConnected() {
        return service != null && service.isBinderAlive();
    }

    /**
     * Sends a call to the service and recycles data. Returns false when not connected or when the
     * call fails.
     */
    final boolean transact(int code, Parcel data, Parcel reply) {
        boolean sent = false;
        try {
            if (isConnected()) {
                service.transact(code, data, reply, 0);
                sent = true;
            }
        } catch (RemoteException e) {
            service = null;
        } finally {
            data.recycle();
        }
        if (!sent) {
            binding = false;
            bind();
        }
        return sent;
    }

    /** Sends action 3 to 6 for a download. */
    final boolean sendAction(int action, int id) {
        Parcel data = Parcel.obtain();
        data.writeInt(id);
        return transact(action, data, null);
    }

    /**
     * A download from a page: the file name comes from the URL, the content disposition and the
     * mime type, and the page is the referrer. It starts at once.
     */
    public final DownloadItem startDownload(String pageUrl, String url, String userAgent,
            String contentDisposition, String mimeType, long contentLength) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        return addDownload(fileName, url, userAgent, pageUrl, url, contentDisposition,
                CookieManager.getInstance().getCookie(url), mimeType, contentLength, false);
    }

    /**
     * A download asked for by the browser engine (url, optional name and type). It starts at
     * once; the page and private-mode flags do not change how the file is fetched.
     */
    public final DownloadItem enqueue(String url, String referrer, boolean offlinePage,
            String mimeType, String fileName, String userAgent, String contentDisposition,
            String cookies, long totalBytes, boolean offTheRecord) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        }
        return addDownload(fileName, url, userAgent, referrer, url, contentDisposition, cookies,
                mimeType, totalBytes, false);
    }

    /**
     * Like addDownload, with the URL in fifth place; a missing file name is taken from the URL.
     */
    public final DownloadItem createTask(String fileName, String referrer, boolean paused,
            String userAgent, String url, String contentDisposition, String cookies,
            String mimeType, long totalBytes, boolean offTheRecord) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        }
        return addDownload(fileName, url, userAgent, referrer, url, contentDisposition, cookies,
                mimeType, totalBytes, paused);
    }

    /**
     * Adds a download to the list and to the service. The file goes in the download directory,
     * with "(n)" added when the name is taken. A paused download waits for the network rules
     * before it starts.
     */
    public final DownloadItem addDownload(String fileName, String originalUrl, String userAgent,
            String referrer, String url, String contentDisposition, String cookies,
            String mimeType, long totalBytes, boolean paused) {
        File file = PathUtils.resolveFile(
                SettingsManager.getInstance().getStringValue("downloads_location"), fileName);
        DownloadInfo info = new DownloadInfo(url, file.getPath());
        info.originalUrl = originalUrl;
        info.userAgent = userAgent;
        info.referrer = referrer;
        info.contentDisposition = contentDisposition;
        info.cookies = cookies;
        info.mimeType = mimeType;
        info.totalSize = totalBytes;

        DownloadTask task = new DownloadTask(info, info.filePath,
                paused ? DownloadStatus.PAUSED : DownloadStatus.IN_PROGRESS, 0, totalBytes, 0,
                0, info.chunkOffsets);
        tasks.put(info.id, task);
        DownloadManager3.getInstance().items.add(task);
        task.notifyChanged();

        if (isConnected()) {
            restoreTask(this, task, 0, !paused);
        } else {
            pendingTasks.add(new ChunkInfo(task, 0, !paused));
            bind();
        }
        return task;
    }

    /**
     * Sends a download to the service (call 2). With start set, the service starts it, from
     * offset; otherwise it waits as paused.
     */
    static void restoreTask(DownloadManager2 manager, DownloadTask task, long offset, boolean start) {
        Parcel data = Parcel.obtain();
        data.writeParcelable(task.task, 0);
        data.writeInt(start ? 1 : 0);
        if (start) {
            data.writeLong(offset);
        }
        manager.transact(2, data, null);
    }

    /**
     * Adds the downloads of the service's saved state that this client does not know yet.
     * Removed and deleted downloads are left out. When the first state read holds paused
     * downloads, the user is asked whether to continue them.
     */
    static void handleServiceResult(final DownloadManager2 manager, String state) {
        boolean firstResult = !manager.stateRead;
        manager.stateRead = true;
        boolean hasPaused = false;
        if (TextUtils.isEmpty(state)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(state);
            JSONArray downloads = json.optJSONArray("webview_downloads");
            if (downloads == null) {
                return;
            }
            for (int i = 0; i < downloads.length(); i++) {
                if (downloads.isNull(i)) {
                    continue;
                }
                DownloadInfo info = DownloadInfo.fromJson(downloads.getJSONObject(i));
                if (info == null || manager.tasks.get(info.id) != null
                        || info.state == TaskState.REMOVED || info.state == TaskState.DELETED) {
                    continue;
                }
                long done = new File(info.filePath).length();
                long percent = info.totalSize > 0 ? done * 100 / info.totalSize : 0;
                DownloadTask task = new DownloadTask(info, info.filePath,
                        TaskState.toDownloadStatus(info.state), percent, info.totalSize, 0,
                        info.finishTime, info.chunkOffsets);
                manager.tasks.put(info.id, task);
                DownloadManager3.getInstance().items.add(task);
                hasPaused |= task.getState() == DownloadStatus.PAUSED;
            }
        } catch (JSONException ignore) {
        }
        if (firstResult && hasPaused) {
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    showContinueDialog(manager);
                }
            });
        }
    }

    /** Asks whether to continue the paused downloads; DownloadContinueClickListener answers. */
    private static void showContinueDialog(DownloadManager2 manager) {
        Context activity = AppEnvironment2.getMainActivity();
        if (activity == null) {
            return;
        }
        DownloadContinueClickListener listener = new DownloadContinueClickListener(manager);
        SettingsDialog dialog = new SettingsDialog(activity);
        dialog.setMessage(R.string.download_continue_message);
        dialog.setPositiveButton(R.string.button_continue, listener);
        dialog.setNegativeButton(R.string.cancel, listener);
        dialog.show();
    }

    /** After connecting: every known item tells the UI about itself, so the lists redraw. */
    static void flushPending(DownloadManager2 manager) {
        for (int i = 0; i < manager.tasks.size(); i++) {
            manager.tasks.valueAt(i).notifyChanged();
        }
    }

    /** Starts every paused download again. */
    static void continueDownloads(DownloadManager2 manager) {
        for (int i = 0; i < manager.tasks.size(); i++) {
            DownloadTask task = manager.tasks.valueAt(i);
            if (task.getState() == DownloadStatus.PAUSED) {
                task.start();
            }
        }
    }

    /** Registers again with the service and takes in any download it has that is not listed. */
    final void refreshDownloads() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeStrongBinder(token);
        if (transact(1, data, reply)) {
            handleServiceResult(this, reply.readString());
            flushPending(this);
        }
        reply.recycle();
    }

    /** The toast for a download error the user has to know about. */
    static void showError(DownloadError error) {
        int text;
        switch (error) {
            case FILE_BROKEN:
                text = R.string.download_status_file_broken;
                break;
            case NET_WIFI_IS_OFF:
                text = R.string.download_status_paused;
                break;
            default:
                text = R.string.download_status_failed;
                break;
        }
        ToastUtils.makeText(AppEnvironment2.getAppContext(), text).show();
    }

    /**
     * Receives the service's reports on a binder thread and hands each to the main thread.
     */
    private final class ServiceReports extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code < 8 || code > 17) {
                return false;
            }
            if (code == 8) {
                final EventScope scope = EventScope.values()[data.readInt()];
                final boolean isDownload = data.readInt() != 0;
                final String name = data.readString();
                final String value = data.readString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventLogger.postEvent(scope, isDownload, name, value);
                    }
                });
                return true;
            }
            final int id = data.readInt();
            switch (code) {
                case 9:
                    handler.post(new SetProgressRunnable(DownloadManager2.this, id, data.readDouble()));
                    break;
                case 10:
                    DownloadStatus status = DownloadStatus.values()[data.readInt()];
                    handler.post(new StatusChangeRunnable(DownloadManager2.this, id, status, data.readInt()));
                    break;
                case 11:
                    handler.post(new SetFileRunnable(DownloadManager2.this, id, new File(data.readString())));
                    break;
                case 12:
                    handler.post(new SetTextRunnable(DownloadManager2.this, id, data.readString()));
                    break;
                case 13:
                    handler.post(new SetDownloadedBytesRunnable(DownloadManager2.this, id, data.readLong()));
                    break;
                case 14:
                    final long speed = data.readLong();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadTask task = tasks.get(id);
                            if (task != null) {
                                task.speed = speed;
                                task.notifyChanged();
                            }
                        }
                    });
                    break;
                case 15:
                    // The status change to COMPLETED arrives on its own; this marks the checks
                    // on the file as passed, so the list shows the final state.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadTask task = tasks.get(id);
                            if (task != null) {
                                task.notifyChanged();
                            }
                        }
                    });
                    break;
                case 16:
                    handler.post(new SetBytesRunnable(DownloadManager2.this, id, data.readLong()));
                    break;
                case 17:
                    final long[] segments = data.createLongArray();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadTask task = tasks.get(id);
                            if (task != null) {
                                task.segments = segments;
                                task.notifyChanged();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
