/*
 * Static controller for the floating download tip, so at most one tip exists per process. show
 * looks up the container and registers the handler on the main thread, but only when the
 * "download_tip" setting is on. update reads the download manager's items to inflate the content
 * view, choose the tracked download, and set the icon, count text, ring and colours. hide removes
 * the content view, hides the container and unregisters the handler. update dereferences
 * container, so it relies on a prior show having found it.
 */
package com.opera.android.downloads;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;

import com.opera.android.OperaMainActivity;
import com.opera.android.R;
import com.opera.android.settings.SettingsManager;

import java.util.Collections;
import java.util.List;

import unnamed.AppEnvironment2;
import unnamed.DownloadItem;
import unnamed.DownloadManager3;
import unnamed.DownloadStatus;
import unnamed.DownloadTipHandler;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.NightModeDrawableStates;
import unnamed.TipClickListener;

public final class NewDownloadTip {
    /**
     * A non-null container means the handler is registered; show returns early in that case, so
     * repeated calls register only once.
     */
    private static NewDownloadTip$Container container;
    private static NewDownloadTip$ContentView contentView;
    private static DownloadItem download;
    private static boolean bottomNavShown;
    private static final DownloadTipHandler handler = new DownloadTipHandler();

    public static void show() {
        if (container != null || !SettingsManager.getInstance()
                .getBooleanValue("download_tip")) {
            return;
        }
        container = (NewDownloadTip$Container) AppEnvironment2.getMainActivity()
                .findViewById(R.id.download_tip_container);
        EventBus.register(handler, EventThread.Main);
    }

    public static void setProgress(float newProgress) {
        updateProgress(newProgress);
    }

    /**
     * Only the field is stored here. The new value affects container visibility on the next
     * update.
     */
    public static boolean setBottomNavShown(boolean newShown) {
        bottomNavShown = newShown;
        return newShown;
    }

    public static void ensureShown() {
        if (container == null) {
            // Calling show and then update fills in the tip right away instead of waiting for an
            // event.
            show();
            update();
        }
    }

    private static void updateProgress(float progress) {
        if (contentView != null) {
            contentView.setProgress(progress);
        }
    }

    public static void hide() {
        download = null;
        if (contentView != null) {
            container.removeView(contentView);
            contentView = null;
        }
        if (container != null) {
            container.setVisibility(View.GONE);
            container = null;
            EventBus.unregister(handler);
        }
    }

    public static NewDownloadTip$ContentView getContentView() {
        return contentView;
    }

    public static void refresh() {
        update();
    }

    public static DownloadItem getDownload() {
        return download;
    }

    /**
     * Once the download is cleared, the next update picks a new one to track.
     */
    public static DownloadItem clearDownload() {
        download = null;
        return download;
    }

    private static void update() {
        List<DownloadItem> downloads = DownloadManager3.getInstance().items;
        // Counts entries whose isFinished is false.
        int inProgress = 0;
        for (DownloadItem item : downloads) {
            if (!item.isFinished()) {
                inProgress++;
            }
        }

        // With nothing unfinished, only the container is hidden. The content view and the handler
        // registration are kept.
        if (inProgress == 0) {
            download = null;
            container.setVisibility(View.GONE);
            return;
        }

        Activity activity = AppEnvironment2.getMainActivity();

        if (contentView == null) {
            contentView = (NewDownloadTip$ContentView) View.inflate(activity, 2130968706, null);
            contentView.setOnClickListener(new TipClickListener());
            contentView.gestureEnabled = true;
            container.addView(contentView, 0);
            // The bottom-bar state is read from the activity only when the content view is first
            // created. Later changes arrive through setBottomNavShown.
            bottomNavShown = ((OperaMainActivity) activity).isBottomNavigationBarShown();
        }

        // A tracked download is kept across updates. Only when none is set does update choose the
        // IN_PROGRESS entry with the highest progress. Because the comparison is strict, a tie
        // keeps the earlier entry; for example, progresses 30 and 70 pick the 70 one.
        if (download == null) {
            DownloadItem bestDownload = null;
            for (DownloadItem item : Collections.unmodifiableList(DownloadManager3.getInstance().items)) {
                if (item.getState() == DownloadStatus.IN_PROGRESS && (bestDownload == null || bestDownload.getProgress() < item.getProgress())) {
                    bestDownload = item;
                }
            }
            download = bestDownload;
            if (download != null) {
                float progress = (float) download.getProgress();
                updateProgress(progress);
            }
        }

        SettingsManager.getInstance().getBooleanValue("night_mode");
        boolean showRing = true;
        int tintListId = 2131362141;
        // With no tracked download, a paused entry gives one icon with the ring on; if nothing is
        // paused, another icon is shown with a different tint list and the ring off. With a
        // tracked download, 3 unfinished entries show the text "3", and a single one shows an
        // icon.
        if (download == null) {
            boolean hasPaused = false;
            for (DownloadItem item : DownloadManager3.getInstance().items) {
                if (DownloadStatus.PAUSED == item.getState()) {
                    hasPaused = true;
                    break;
                }
            }
            if (hasPaused) {
                contentView.setIcon(2130837895);
            } else {
                contentView.setIcon(2130837892);
                tintListId = 2131362140;
                showRing = false;
            }
        } else if (inProgress > 1) {
            contentView.setText(String.valueOf(inProgress));
        } else {
            contentView.setIcon(2130837893);
        }
        // The view is invalidated only when the ring flag actually changes.
        if (contentView.showRing != showRing) {
            contentView.showRing = showRing;
            contentView.invalidate();
        }
        ColorStateList tintList = activity.getResources().getColorStateList(tintListId);
        if (tintList != null) {
            // A fixed fallback colour is used when no state matches. The night colour falls back
            // to the normal track colour.
            contentView.trackColor = tintList.getColorForState(new int[0], -450520839);
            contentView.nightTrackColor = tintList.getColorForState(NightModeDrawableStates.STATE_NIGHT_MODE,
                    contentView.trackColor);
            contentView.invalidate();
        }
        // The count text is visible in exactly the case where setText ran above.
        contentView.setTextVisible(download != null && inProgress > 1);
        // Even with active downloads, the tip is visible only while the bottom navigation bar is
        // shown.
        container.setVisibility(bottomNavShown ? View.VISIBLE : View.GONE);
    }
}
