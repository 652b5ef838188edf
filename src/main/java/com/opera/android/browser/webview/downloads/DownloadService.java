/*
 * Keeps a table of webview downloads, restores it from a JSON state file on the first start, and
 * relays each task callback to a remote binder as a Parcel transaction with an integer code.
 * Listener callbacks call scheduleSave, which builds the JSON state, skips it if it equals the
 * last written text, and otherwise posts a ServiceCallRunnable to a private IO thread after 100
 * ms. writeState replaces the state file through a temporary file and, like a skipped save, ends
 * with stopIfIdle. Events that cannot reach the remote side are queued and persisted in
 * preferences. Two counters track unfinished and running tasks and flip shared settings flags when
 * they cross zero.
 */
package com.opera.android.browser.webview.downloads;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.CookieSyncManager;

import com.opera.android.settings.SettingsManager;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DownloadEvent;
import unnamed.DownloadListener2;
import unnamed.DownloadInfo;
import unnamed.DownloadNotifier;
import unnamed.DownloadReceiver;
import unnamed.DownloadServiceBinder;
import unnamed.DownloadStatus;
import unnamed.DownloadTask2;
import unnamed.EventScope;
import unnamed.PreferenceFlusher;
import unnamed.PrefsWrapper;
import unnamed.ServiceCallRunnable;
import unnamed.StartDownloadRunnable;
import unnamed.TaskState;
import unnamed.PathUtils;
import unnamed.FileUtils2;
import unnamed.IoUtils;
import unnamed.DataUtils;
import unnamed.AppEnvironment2;

public class DownloadService extends Service implements DownloadListener2 {
    /**
     * Keyed by DownloadInfo.id; entries leave the table only when a completed task is marked
     * removed in onStateChanged.
     */
    private final SparseArray<DownloadTask2> downloads = new SparseArray<>();
    private Handler mainHandler;
    /**
     * Undelivered events, stored serialized under "log_events" and reloaded in onCreate.
     */
    private final ArrayList<DownloadEvent> pendingEvents = new ArrayList<>();
    private File storageFile;
    /**
     * Last JSON text handed to writeState, read and written under the service lock; scheduleSave
     * compares against it to skip identical writes.
     */
    private String savedJson;
    private boolean stopRequested;
    /**
     * Set by the first onStartCommand so saved state is loaded at most once per process.
     */
    private boolean started;
    /**
     * Millisecond timestamp that limits saves triggered by onProgress to one per second.
     */
    private long lastProgressReport;
    private Handler ioHandler;
    private Runnable pendingSaveTask;
    private final DownloadReceiver connectivityReceiver = new DownloadReceiver(this, (byte) 0);
    /**
     * Both counters mirror task statuses and drive the "download_all_done" and
     * "has_downloading_task" settings.
     */
    private int unfinishedCount;
    private int inProgressCount;
    /**
     * Set through setRemoteBinder and cleared on unbind or on a RemoteException; every transaction
     * goes through it.
     */
    private IBinder remoteBinder;
    private final IBinder localBinder = new DownloadServiceBinder(this);
    private PrefsWrapper prefs;

    public static IBinder setRemoteBinder(DownloadService service, IBinder binder) {
        service.remoteBinder = binder;
        return binder;
    }

    /**
     * Passes this service to the new task; COMPLETED and FILE_BROKEN tasks are not counted as
     * unfinished.
     */
    private DownloadTask2 addDownload(DownloadInfo info) {
        DownloadTask2 task = new DownloadTask2(info, this);
        this.downloads.put(info.id, task);
        DownloadStatus status = task.getStatus();
        if (isUnfinished(status)) this.unfinishedCount++;
        if (status == DownloadStatus.IN_PROGRESS) this.inProgressCount++;
        return task;
    }

    public static DownloadTask2 createDownload(DownloadService service, DownloadInfo info) {
        return service.addDownload(info);
    }

    /**
     * If the path built from dir and fileName fails PathUtils.isValid, the task is prepared but
     * never started, with no error reported.
     */
    private void postDownloadUpdate(DownloadTask2 task) {
        task.prepare();

        DownloadInfo info = task.info;

        String dstDir = PathUtils.buildPath(null, info.dir, info.fileName);
        if (!PathUtils.isValid(dstDir)) {
            return;
        }

        // Starting is handed to the main looper rather than run on the caller's thread.
        final StartDownloadRunnable msg = new StartDownloadRunnable(this, task);

        this.mainHandler.post(msg);
    }

    public static void resumePausedDownloads(DownloadService service) {
        for (int i = 0, size = service.downloads.size(); i < size; i++) {
            DownloadTask2 task = service.downloads.valueAt(i);
            if (task.getStatus() == DownloadStatus.PAUSED) {
                // Only PAUSED tasks are touched; every other status is left alone.
                task.resumeIfNeeded(true);
            }
        }
    }

    public static void startDownload(DownloadService service, DownloadTask2 task) {
        service.postDownloadUpdate(task);
    }

    public static void sendDownloadEvent(DownloadService service, EventScope scope, boolean isDownload, String url, String exception) {
        // Passes queueIfFailed as false, so an event from this path is dropped if the remote side
        // cannot take it.
        service.dispatchEvent(scope, isDownload, url, exception, false);
    }

    public static void saveState(DownloadService service, String state) {
        service.writeState(state);
    }

    private void dispatchEvent(EventScope scope, boolean isDownload, String url, String exception, boolean queueIfFailed) {
        // Events with a null or empty url are ignored entirely.
        if (!TextUtils.isEmpty(url)) {
            if (isRemoteAlive()) {
                Parcel parcel = Parcel.obtain();
                // Code 8 layout: scope ordinal, isDownload as 1 or 0, url, then the exception
                // text, with null sent as an empty string.
                parcel.writeInt(scope.ordinal());
                parcel.writeInt(isDownload ? 1 : 0);
                parcel.writeString(url);
                parcel.writeString(exception != null ? exception : "");
                if (transact(8, parcel)) {
                    return;
                }
            }
            // Keep the event until it can be delivered
            if (queueIfFailed) {
                this.pendingEvents.add(new DownloadEvent(scope, isDownload, url, exception));
                flushEvents(true);
            }
        }
    }

    /*
     * Pending download events collection management
     */

    private void flushEvents(boolean commit) {
        // Serializes the whole list each time; on IOException nothing is put, so the stored value
        // keeps its previous contents, but the commit step still runs.
        try {
            String s = DataUtils.serialize(this.pendingEvents);
            this.prefs.putString("log_events", s, false);
        } catch (IOException ignore) {
        }

        // Queue changes use the PreferenceFlusher path; onDestroy passes false and uses
        // prefs.commit instead.
        if(commit)
            PreferenceFlusher.flush(this.prefs.editor);
        else
            this.prefs.commit();
    }

    private boolean isRemoteAlive() {
        return this.remoteBinder != null && this.remoteBinder.isBinderAlive();
    }

    /**
     * Returns true only when the binder is alive and the call did not throw; a RemoteException
     * drops the binder, so later calls skip the remote side until a new one is set. Codes used: 8
     * event, 9 progress, 10 state, 11 file name, 13 bytes, 14 speed, 15 completed, 16 size, 17
     * chunks.
     */
    private boolean transact(int event, Parcel data) {
        boolean result = false;
        if (isRemoteAlive()) {
            try {
                this.remoteBinder.transact(event, data, null, 0);
                result = true;
            } catch (RemoteException e) {
                this.remoteBinder = null;
            } finally {
                if (data != null) {
                    data.recycle();
                }
            }
        }
        return result;
    }

    public static SparseArray getDownloads(DownloadService service) {
        // Hands out the live table itself, which callers can change.
        return service.downloads;
    }

    public static String loadState(DownloadService service) {
        return service.readState();
    }

    public static ArrayList getPendingEvents(DownloadService service) {
        return service.pendingEvents;
    }

    public static void clearPendingEvents(DownloadService service) {
        // Clears and persists only when non-empty, so an empty queue causes no preference write.
        if (!service.pendingEvents.isEmpty()) {
            service.pendingEvents.clear();
            service.flushEvents(true);
        }
    }

    public static Handler getMainHandler(DownloadService service) {
        return service.mainHandler;
    }

    /**
     * The flag is set under the lock before scheduleSave, so the service stops right away when the
     * state is unchanged, or after the pending write otherwise.
     */
    public static void requestStop(DownloadService service) {
        synchronized (service) {
            service.stopRequested = true;
        }
        service.scheduleSave();
    }

    /*
     * Download state serialization (async)
     */

    private void scheduleSave() {
        // Cancels the previous pending save so a burst of changes within 100 ms ends in one write
        // of the newest JSON.
        this.ioHandler.removeCallbacks(this.pendingSaveTask);
        try {
            JSONObject json = new JSONObject();
            JSONArray downloads = new JSONArray();
            for (int i = 0, size = this.downloads.size(); i < size; i++) {
                // Removed tasks are skipped but the index i is kept, so JSONArray pads the gap
                // with null: tasks a, b (removed), c give [a, null, c], and onStartCommand skips
                // the null when loading.
                if (!this.downloads.valueAt(i).isRemoved())
                    downloads.put(i, this.downloads.valueAt(i).info.toJson());
            }

            json.put("webview_downloads", downloads);
            // Compared as exact text, so the fixed indent of 4 must stay the same for the equality
            // check to work.
            String savedJson = json.toString(4);
            synchronized (this) {
                // Even when nothing needs writing, stopIfIdle still runs so a pending stop request
                // is not lost.
                if (savedJson.equals(this.savedJson)) {
                    stopIfIdle();
                    return;
                }
            }
            this.pendingSaveTask = new ServiceCallRunnable(this, savedJson);
            this.ioHandler.postDelayed(this.pendingSaveTask, 100);
        } catch (JSONException ignore) {}
    }

    /**
     * Synchronized with readState and the savedJson checks so file access and the saved-text
     * comparison do not interleave.
     */
    private synchronized void writeState(String state) {
        BufferedWriter tempWriter = null;

        try {
            // Write to a temporary file first, then replace the state file with it
            File tempStorageFile = new File(this.storageFile.getParent() +
                    File.separator + "webview_downloads_tmp");
            if (tempStorageFile.exists()) {
                tempStorageFile.delete();
            }

            tempWriter = new BufferedWriter(new FileWriter(tempStorageFile));

            tempWriter.write(state, 0, state.length());

            // savedJson is updated only if no IOException was thrown earlier in the block.
            this.storageFile.delete();
            tempStorageFile.renameTo(this.storageFile);

            this.savedJson = state;
        } catch (IOException ignore) {
        } finally {
            // Runs even after a failed write, so a requested stop still happens.
            IoUtils.closeAll(tempWriter);
            stopIfIdle();
        }
    }

    /*
     * Download state loading (blocking i/o!)
     */

    private synchronized String readState() {
        String savedState = null;
        // Returns an empty string when the file is missing or readText yields null; callers treat
        // empty as no saved state.
        if (this.storageFile.exists()) {
            savedState = FileUtils2.readText(this.storageFile, Charset.defaultCharset());
        }

        return savedState != null ? savedState : "";
    }

    /*
     * Main logic
     */

    private synchronized void stopIfIdle() {
        // Checks only the stop flag, not whether downloads are still active.
        if (this.stopRequested) {
            stopSelf();
        }
    }

    private static boolean isUnfinished(DownloadStatus status) {
        // Every other status, PAUSED included, counts as unfinished.
        return status != DownloadStatus.COMPLETED && status != DownloadStatus.FILE_BROKEN;
    }

    /*
     * DownloadListener2 callbacks
     */

    @Override
    public final void onErrorDetailChanged() {
        // Callbacks that only change persisted fields just schedule a save and send nothing to the
        // remote side.
        scheduleSave();
    }

    @Override
    public final void onCompleted(int downloadId) {
        // Code 15 carries only the id; completion status itself arrives through onStateChanged.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(downloadId);
        transact(15, parcel);
    }

    @Override
    public final void onProgress(int downloadId, double progress) {
        DownloadTask2 task = this.downloads.get(downloadId);
        // Callbacks for ids not in the table are ignored.
        if (task == null) return;

        long now = System.currentTimeMillis();

        // Because lastProgressReport starts at 0, the first call always saves; with calls at 0,
        // 400 and 1000 ms after that, only 1000 saves again.
        if (now - this.lastProgressReport >= 1000L) {
            scheduleSave();
            this.lastProgressReport = now;
        }

        // Code 9: id and progress as a double, sent on every call regardless of the save throttle.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(downloadId);
        parcel.writeDouble(progress);
        transact(9, parcel);
    }

    @Override
    public final void onSizeKnown(int downloadId, long maxBytes) {
        DownloadTask2 task = this.downloads.get(downloadId);

        if (task != null) {
            // Code 16: id and total size, after the notification is updated.
            DownloadNotifier.showIfChanged(task);

            Parcel parcel = Parcel.obtain();
            parcel.writeInt(downloadId);
            parcel.writeLong(maxBytes);
            transact(16, parcel);
        }
    }

    @Override
    public final void onStateChanged(int downloadId, DownloadStatus previousStatus, int statusCode) {
        DownloadTask2 task = this.downloads.get(downloadId);
        if (task == null) return;

        DownloadStatus currentStatus = task.getStatus();

        // Example: with unfinishedCount 0, a task going from COMPLETED to IN_PROGRESS makes it 1
        // and sets download_all_done false; going back to COMPLETED clamps it to 0 and sets it
        // true.
        if (!isUnfinished(previousStatus) && isUnfinished(currentStatus)) {
            this.unfinishedCount ++;
            if (this.unfinishedCount == 1) {
                SettingsManager.getInstance().setBooleanValue("download_all_done", false);
            }
        } else if (isUnfinished(previousStatus) && !isUnfinished(currentStatus)) {
            this.unfinishedCount = this.unfinishedCount > 1 ? this.unfinishedCount - 1 : 0;
            if (this.unfinishedCount == 0) {
                SettingsManager.getInstance().setBooleanValue("download_all_done", true);
            }
        }

        // Has downloading task.
        if (previousStatus != DownloadStatus.IN_PROGRESS && currentStatus == DownloadStatus.IN_PROGRESS) {
            // The setting is written only when the count crosses between 0 and 1, not on every
            // change.
            this.inProgressCount ++;
            if (this.inProgressCount == 1) {
                SettingsManager.getInstance().setBooleanValue("has_downloading_task", true);
            }
        } else if (previousStatus == DownloadStatus.IN_PROGRESS && currentStatus != DownloadStatus.IN_PROGRESS) {
            // inProgressCount should not drop below 0.
            this.inProgressCount = this.inProgressCount > 1 ? this.inProgressCount - 1 : 0;
            if (this.inProgressCount == 0) {
                SettingsManager.getInstance().setBooleanValue("has_downloading_task", false);
            }
        }

        DownloadNotifier.refresh(task);

        // Completed downloads that are marked deleted are dropped from the list.
        if (currentStatus == DownloadStatus.COMPLETED && task.isRemoved()) {
            // Dropped before the save so the task leaves the state file, and later callbacks for
            // this id are ignored.
            this.downloads.remove(downloadId);
        }

        scheduleSave();

        Parcel parcel = Parcel.obtain();
        parcel.writeInt(downloadId);
        // Code 10: id, new status ordinal, then statusCode.
        parcel.writeInt(currentStatus.ordinal());
        parcel.writeInt(statusCode);
        transact(10, parcel);
    }

    @Override
    public final void onFileNameChanged(int downloadId, String fileName) {
        DownloadTask2 task = this.downloads.get(downloadId);

        if (task != null) {
            // A new name is persisted and the notification kept in place before code 11 carries id
            // and name.
            scheduleSave();
            DownloadNotifier.ensureNotification(task);

            Parcel parcel = Parcel.obtain();
            parcel.writeInt(downloadId);
            parcel.writeString(fileName);
            transact(11, parcel);
        }
    }

    @Override
    public final void onChunkProgress(int downloadId, long[] segments) {
        DownloadTask2 task = this.downloads.get(downloadId);

        if (task != null) {
            // Code 17: id and segment array; chunk progress alone triggers no save.
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(downloadId);
            parcel.writeLongArray(segments);
            transact(17, parcel);
        }
    }

    @Override
    public final void notifyEvent(EventScope scope, String url, String mime) {
        // The mime type travels in the exception slot, and queueIfFailed is true so the event
        // survives until delivery.
        dispatchEvent(scope, true, url, mime, true);
    }

    @Override
    public final void onMimeTypeChanged() {
        scheduleSave();
    }

    @Override
    public final void onDownloadedBytes(int downloadId, long delta) {
        DownloadTask2 task = this.downloads.get(downloadId);

        if (task != null) {
            // Code 13: id and byte delta; no save here, persistence relies on other callbacks.
            DownloadNotifier.refreshIfChanged(task);

            Parcel p = Parcel.obtain();
            p.writeInt(downloadId);
            p.writeLong(delta);
            transact(13, p);
        }
    }

    @Override
    public final void onChunkCountChanged() {
        scheduleSave();
    }

    @Override
    public final void onSpeedChanged(int downloadId, long pos) {
        DownloadTask2 task = this.downloads.get(downloadId);

        if (task != null) {
            // Unlike onProgress, every speed change triggers a save, with the newest 100 ms post
            // replacing the last; code 14 carries id and pos.
            scheduleSave();

            Parcel p = Parcel.obtain();
            p.writeInt(downloadId);
            p.writeLong(pos);
            transact(14, p);
        }
    }

    @Override
    public final void onReady() {
        scheduleSave();
    }

    /*
     * Service lifecycle events
     */

    @Override
    public IBinder onBind(Intent intent) {
        // Local clients get localBinder; the outbound remote binder arrives separately through
        // setRemoteBinder.
        return this.localBinder;
    }

    @Override
    public void onCreate() {
        // The service runs in its own process, where the main activity has set up nothing.
        if (AppEnvironment2.getAppContext() == null) {
            // Settings are initialized only when no app context exists yet, so this happens once
            // per process.
            AppEnvironment2.setAppContext(getApplicationContext());
            SettingsManager.getInstance().init(this);
        }
        Context context = AppEnvironment2.getAppContext();
        CookieSyncManager.createInstance(context);

        this.prefs = new PrefsWrapper("oupeng_download_service");

        this.mainHandler = new Handler(context.getMainLooper());
        HandlerThread ioThread = new HandlerThread("DownloadService IO Thread");
        ioThread.start();
        // Saves run on this dedicated thread, while task starts go to the main looper.
        this.ioHandler = new Handler(ioThread.getLooper());

        synchronized (this) {
            File filesDir = getDir("opera", Context.MODE_PRIVATE);
            String filesDirPath = filesDir.getAbsolutePath();
            // Set under the lock because writeState and readState read storageFile while holding
            // it.
            this.storageFile = new File(filesDirPath, "webview_downloads");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.opera.android.action.DOWNLOAD_NOTIFICATION_ACTION_BUTTON_CLICKED");
        // One receiver handles both connectivity changes and the notification button action.
        registerReceiver(this.connectivityReceiver, filter);

        try {
            // Any read failure is ignored, so the queue simply starts empty.
            ArrayList<DownloadEvent> pendingEvents1 = (ArrayList<DownloadEvent>)DataUtils.deserialize(
                    this.prefs.getString("log_events", ""));
            if(pendingEvents1 != null)
                this.pendingEvents.addAll(pendingEvents1);
        } catch (IOException ignore) {
        } catch (ClassNotFoundException ignore) {
        }
    }

    @Override
    public void onDestroy() {
        // Flags are recomputed from the table rather than from the counters; the loop stops at the
        // first IN_PROGRESS task since that settles both flags. Example: PAUSED then IN_PROGRESS
        // gives download_all_done false and has_downloading_task true.
        boolean hasDownloading = false;
        int unfinished = 0;
        int i = 0;
        int size = this.downloads.size();
        while(i < size) {
            DownloadTask2 task = this.downloads.valueAt(i);
            if (task.getStatus() == DownloadStatus.IN_PROGRESS) {
                hasDownloading = true;
                unfinished = 1;
                break;
            } else {
                if (isUnfinished(task.getStatus())) {
                    unfinished = 1;
                }
                i++;
            }
        }

        SettingsManager.getInstance().setBooleanValue("download_all_done", unfinished == 0);
        SettingsManager.getInstance().setBooleanValue("has_downloading_task", hasDownloading);

        unregisterReceiver(this.connectivityReceiver);
        // Persists the queue before the process ends.
        flushEvents(false);
        DownloadNotifier.cancelAll(this.downloads);

        // Exit the service process.
        Process.killProcess(Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // State is loaded only on the first start, and only when the intent is null, as with a
        // sticky restart, or lacks a true "Oupeng" extra.
        if (!this.started && (intent == null || !intent.getBooleanExtra("Oupeng", false))) {
            String savedState = readState();
            if (!TextUtils.isEmpty(savedState)) {
                ArrayList<JSONObject> storedDownloads = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(savedState);
                    if (!json.isNull("webview_downloads")) {
                        JSONArray downloads = json.getJSONArray("webview_downloads");
                        for (int i = 0; i < downloads.length(); i++) {
                            if (!downloads.isNull(i)) {
                                storedDownloads.add(downloads.getJSONObject(i));
                            }
                        }
                    }
                } catch (JSONException ignore) {
                }

                for (JSONObject storedDownload : storedDownloads) {
                    DownloadInfo info = DownloadInfo.fromJson(storedDownload);
                    if (info != null) {
                        DownloadTask2 task = addDownload(info);
                        // Only tasks saved as IN_PROGRESS are restarted; others are just restored
                        // into the table and counters.
                        if (info.state == TaskState.IN_PROGRESS) {
                            postDownloadUpdate(task);
                        }
                    }
                }
            }
        }
        // Set even when loading was skipped, so later starts never load the file.
        this.started = true;
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Drops the remote side so callbacks stop transacting; returning false means onRebind will
        // not be called.
        this.remoteBinder = null;
        return false;
    }
}
