package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * One entry of the downloads list in the UI process. Subclasses say where the download comes
 * from and carry out the actions; every change is posted on the EventBus as a StateChangedEvent.
 */
public abstract class DownloadItem {
    private static int nextId = 1;

    private final int id;
    private DownloadStatus state = DownloadStatus.PAUSED;
    /* Fraction done, 0 to 1 */
    private double progress;

    public File file;
    /* Zero or less while unknown */
    public long totalBytes;
    /* Bytes per second */
    public long speed;
    public long finishTime;
    /* Bytes each connection has read, when the download uses several */
    public long[] segments;
    /* The title; the file's path until one is given */
    public String label;
    /* The CRC-32 the finished file must have, for downloads that are checked */
    public int extraInfo;

    protected DownloadItem(File file) {
        synchronized (DownloadItem.class) {
            this.id = nextId++;
        }
        this.file = file;
        this.label = file.getPath();
    }

    public final int getId() {
        return id;
    }

    public abstract String getUrl();

    public abstract String getMimeType();

    public abstract void start();

    public abstract void pause();

    /** Removes the download and adds it again, so it starts over. */
    public abstract void cancel();

    /** Drops the download from the list and the service, keeping its file. */
    protected abstract void resume();

    /** Drops the download from the list and the service, and deletes its file. */
    protected abstract void remove();

    public final DownloadStatus getState() {
        return state;
    }

    /** Sets the status without telling anyone; for building an item. */
    protected final void applyState(DownloadStatus status) {
        this.state = status;
    }

    public void setState(DownloadStatus status) {
        if (status == DownloadStatus.COMPLETED && this.state != DownloadStatus.COMPLETED) {
            finishTime = System.currentTimeMillis();
        }
        this.state = status;
        notifyChanged();
    }

    public final double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        notifyChanged();
    }

    /** COMPLETED and FILE_BROKEN downloads are finished; paused and failed ones are not. */
    public final boolean isFinished() {
        return state == DownloadStatus.COMPLETED || state == DownloadStatus.FILE_BROKEN;
    }

    /** Bytes downloaded so far, from the progress; 0 while the total is unknown. */
    public final long getSize() {
        return totalBytes > 0 ? (long) (progress * totalBytes) : 0L;
    }

    public final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        notifyChanged();
    }

    public final void setTitle(String title) {
        this.label = title;
        notifyChanged();
    }

    public final void notifyChanged() {
        EventBus.post(new StateChangedEvent(this, state));
    }

    /**
     * Opens the file with a VIEW intent, typed by the item's mime type or else by the file's
     * extension. Returns false when no app takes it.
     */
    public final boolean open() {
        Context context = DownloadManager3.getInstance().context;
        String mimeType = getMimeType();
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils2.getExtension(file));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
