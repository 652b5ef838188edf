/*
 * Shows the section of downloads that are not yet done, together with a hint giving free and total
 * space for the download directory. The hint text is computed from StatFs when the view is
 * constructed, and the static refresh method can recompute it. The hint's visibility follows the
 * collapsed state. A DownloadingEventHandler bound to this section is registered on the EventBus
 * while the view is attached to a window and unregistered when it is detached.
 */
package com.opera.android.downloads;

import android.content.Context;
import android.content.res.Resources;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.opera.android.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import unnamed.AppEnvironment2;
import unnamed.DataUtils;
import unnamed.DownloadItem;
import unnamed.DownloadManager3;
import unnamed.DownloadStatus;
import unnamed.DownloadingAdapter;
import unnamed.DownloadingEventHandler;
import unnamed.DownloadsSectionView;
import unnamed.EventBus;
import unnamed.SdCardUtils;
import unnamed.SectionAdapter;
import unnamed.StorageUtils;

public class DownloadsFragmentContent$DownloadingSectionView extends DownloadsSectionView {
    /**
     * A single handler instance per view, so the object unregistered on detach is the same one
     * registered on attach.
     */
    private final DownloadingEventHandler eventHandler = new DownloadingEventHandler(this);

    public DownloadsFragmentContent$DownloadingSectionView(Context context) {
        super(context);
        init();
    }

    public DownloadsFragmentContent$DownloadingSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The hint starts visible; setCollapsed later hides or shows it.
        setHintVisible(true);

        updateDiskSpace();
    }

    private void setHintVisible(boolean visible) {
        ((TextView) findViewById(R.id.downloading_hint)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateDiskSpace() {
        String dir = SdCardUtils.getDownloadDir();
        StatFs statFs = StorageUtils.createStatFs(dir);
        // createStatFs can return null. In that case the hint keeps whatever text it already had.
        if (statFs != null) {
            ((TextView) findViewById(R.id.downloading_hint)).setText(AppEnvironment2.getAppContext()
                    .getString(2131427690, DataUtils.formatFileSize(StorageUtils.getAvailableBytes(statFs)),
                            DataUtils.formatFileSize(StorageUtils.getTotalBytes(statFs))));
        }
    }

    @Override
    protected final SectionAdapter createAdapter(Context context) {
        return new DownloadingAdapter(context);
    }

    @Override
    protected final void loadItems() {
        List<DownloadItem> downloadItems = DownloadManager3.getInstance().items;
        for (DownloadItem item : Collections.unmodifiableList(downloadItems)) {
            DownloadStatus status = item.getState();
            // This filter is the exact complement of the downloaded section's filter, so a given
            // state places an entry in exactly one of the two sections. Matching entries are
            // appended without sorting.
            if (status != DownloadStatus.COMPLETED && status != DownloadStatus.FILE_BROKEN) {
                items.add(item);
            }
        }
    }

    @Override
    protected final String getTitle() {
        Resources res = getResources();
        return res.getString(2131427687, count);
    }

    @Override
    protected final void setCollapsed(boolean collapsed) {
        super.setCollapsed(collapsed);
        // The hint is shown only while the section is expanded.
        setHintVisible(!collapsed);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attach, and the matching unregister happens in
        // onDetachedFromWindow.
        EventBus.register(eventHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(eventHandler);
    }

    /**
     * Static entry point that recomputes only the disk-space text; the item list is left
     * unchanged.
     */
    public static void refresh(DownloadsFragmentContent$DownloadingSectionView section) {
        section.updateDiskSpace();
    }
}
