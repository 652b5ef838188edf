/*
 * Supplies the finished-downloads section of the downloads screen. loadItems copies every download
 * manager entry whose state is COMPLETED or FILE_BROKEN into the inherited items list and then
 * sorts it, and getTitle formats the inherited count into a string resource.
 */
package com.opera.android.downloads;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import java.util.Collections;
import java.util.List;

import unnamed.DownloadItem;
import unnamed.DownloadManager3;
import unnamed.DownloadStatus;
import unnamed.DownloadedAdapter;
import unnamed.DownloadsSectionView;
import unnamed.ItemComparator;
import unnamed.SectionAdapter;

public class DownloadsFragmentContent$DownloadedSectionView extends DownloadsSectionView {
    public DownloadsFragmentContent$DownloadedSectionView(Context context) {
        super(context);
    }

    public DownloadsFragmentContent$DownloadedSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final SectionAdapter createAdapter(Context context) {
        return new DownloadedAdapter(context);
    }

    @Override
    protected final void loadItems() {
        List<DownloadItem> downloadItems = DownloadManager3.getInstance().items;
        // Matching entries are appended and items is not cleared here, so anything already in the
        // list stays. Iteration goes through an unmodifiable view, so this loop cannot change the
        // manager's list.
        for (DownloadItem item : Collections.unmodifiableList(downloadItems)) {
            DownloadStatus status = item.getState();
            if (status == DownloadStatus.COMPLETED || status == DownloadStatus.FILE_BROKEN) {
                items.add(item);
            }
        }

        // Sorting runs once, after every match has been added. Only this section sorts; the
        // downloading section keeps the manager's order.
        Collections.sort(items, new ItemComparator(this));
    }

    @Override
    protected final String getTitle() {
        Resources res = getResources();
        return res.getString(2131427688, count);
    }
}
