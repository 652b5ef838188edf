package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads list of the UI process, in the order the downloads were added. DownloadManager2
 * fills it from the download service.
 */
public final class DownloadManager3 {
    private static DownloadManager3 instance;

    public final List<DownloadItem> items = new ArrayList<DownloadItem>();
    /* The application context, set by DownloadManager2 when it starts */
    Context context;

    private DownloadManager3() {
    }

    public static synchronized DownloadManager3 getInstance() {
        if (instance == null) {
            instance = new DownloadManager3();
        }
        return instance;
    }

    /**
     * Drops the item from the list and from the download service; with deleteFile its file is
     * deleted too.
     */
    public final void removeItem(DownloadItem item, boolean deleteFile) {
        if (items.remove(item)) {
            if (deleteFile) {
                item.remove();
            } else {
                item.resume();
            }
            item.notifyChanged();
        }
    }
}
