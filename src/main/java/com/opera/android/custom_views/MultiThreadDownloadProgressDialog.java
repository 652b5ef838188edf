/*
 * Dialog fragment that shows a download's progress in the cell grid. onCreate picks a theme from
 * the night-mode setting. onCreateView inflates the layout, wires the cancel button, and either
 * marks the grid completed or does a first refresh and posts a poller to the UI thread.
 * refreshProgress sets the cell scale when it is not yet set and passes segment data on. Static
 * accessors expose the task, the content view and the refresh to other classes.
 */
package com.opera.android.custom_views;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.R;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import unnamed.CancelClickListener;
import unnamed.DownloadItem;
import unnamed.DownloadProgressPoller;
import unnamed.DownloadStatus;

public final class MultiThreadDownloadProgressDialog extends DialogFragment {

  private MultiThreadDownloadProgressDialog$ContentView contentView;

  /**
   * Null when the framework recreated the dialog; onCreateView then closes it.
   */
  private DownloadItem downloadTask;

  /** The framework recreates the dialog through this one, without its task. */
  public MultiThreadDownloadProgressDialog() {
  }

  public MultiThreadDownloadProgressDialog(DownloadItem task) {
    downloadTask = task;
  }

  public static DownloadItem getDownloadTask(MultiThreadDownloadProgressDialog dialog) {
    return dialog.downloadTask;
  }

  public static void refreshProgressWith(MultiThreadDownloadProgressDialog dialog,
                                         boolean completed) {
    dialog.refreshProgress(completed);
  }

  private void refreshProgress(boolean completed) {
    boolean hasBytesPerCell = contentView.bytesPerCell > 0;
    // The scale spreads the whole file over the 266 cells. Example: 2,660,000 bytes give 10,000
    // per cell. Files under 266 bytes give 0, so the next call computes it again.
    if (!hasBytesPerCell) {
      contentView.bytesPerCell = downloadTask.totalBytes / 266;
    }

    long completedBytes = downloadTask.getSize();
    long[] segments = downloadTask.segments;
    // One or no segments are shown as a single segment of the completed bytes. Several segments
    // are passed only while not completed, so the last multi-segment layout stays once completed.
    if (segments == null || segments.length <= 1) {
      segments = new long[]{completedBytes};
      contentView.setSegments(completedBytes, segments);
    } else if (!completed) {
      contentView.setSegments(completedBytes, segments);
    }
  }

  public static MultiThreadDownloadProgressDialog$ContentView getContentView(
      MultiThreadDownloadProgressDialog dialog) {
    return dialog.contentView;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SettingsManager settingManager = SettingsManager.getInstance();
    // The theme follows the stored night-mode setting.
    boolean nightMode = settingManager.getBooleanValue("night_mode");
    setStyle(STYLE_NO_TITLE,
             nightMode ? 2131689538
                       : 2131689537);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    // A recreated dialog has no task to show, and closes.
    if (downloadTask == null) {
      dismiss();
      return null;
    }
    // A tap outside the dialog cancels it.
    getDialog().setCanceledOnTouchOutside(true);
    ViewGroup v = (ViewGroup) inflater.inflate(2130968697,
                                               container, false);
    contentView = (MultiThreadDownloadProgressDialog$ContentView) v.findViewById(
        R.id.mt_download_progress_content);
    v.findViewById(R.id.mt_download_progress_cancel)
     .setOnClickListener(new CancelClickListener(this));

    // A finished task is shown fully filled and gets no poller.
    if (downloadTask.getState() == DownloadStatus.COMPLETED) {
      contentView.markCompleted();
    } else {
      refreshProgress(false);
      ThreadUtils.postOnUiThread(new DownloadProgressPoller(this));
    }
    return v;
  }

}
