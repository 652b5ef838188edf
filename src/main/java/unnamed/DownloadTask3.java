/*
 * Downloads a file through DownloadTask2 into a temporary path beside its target and moves it into
 * place only after the callback accepts it. start() builds the .tmp and .stash paths from the
 * target and launches the download. onStateChanged then reads the downloader's status, verifies
 * the temp file and renames it to the stash or target path, and reports success or failure to the
 * DownloadCallback. The latest progress is kept in the progress field so that callers can read it
 * later.
 */
package unnamed;

import android.os.Environment;
import android.os.Looper;

import java.io.File;

public final class DownloadTask3 implements DownloadListener2 {
  private DownloadCallback listener;
  private File tempFile, stashFile, targetFile;
  DownloadTask2 downloader;
  double progress;
  private String pluginDir = Environment.getExternalStorageDirectory().getAbsolutePath()
      + File.separator + "example-plugins";

  @Override public final void onErrorDetailChanged() { /* Unused */ }
  @Override public final void onCompleted(int opId) { /* Unused */ }

  @Override public final void onProgress(int opId, double val) {
    progress = val;
    listener.onProgress(val);
  }

  @Override public final void onSizeKnown(int opId, long size) { /* Unused */ }

  @Override public final void onStateChanged(int opId, DownloadStatus s, int errorCode) {
    // The status parameter is ignored; the state is read back from the downloader itself.
    DownloadStatus state = downloader.getStatus();
    if (state == DownloadStatus.COMPLETED) {
      if (!listener.verifyFile(tempFile)) {
        tempFile.delete();
        listener.onFailure();
        return;
      }
      File renameTo;
      // With stash enabled the verified file goes to the .stash path and the current target is
      // left as it is; otherwise any leftover stash file is deleted and the file moves to the
      // target.
      if (listener.isStashEnabled()) renameTo = stashFile;
      else {
        stashFile.delete();
        renameTo = targetFile;
      }
      if (tempFile.renameTo(renameTo)) listener.onSuccess();
      else {
        tempFile.delete();
        listener.onFailure();
      }
    } else if (state == DownloadStatus.FAILED || state == DownloadStatus.FILE_BROKEN ||
        state == DownloadStatus.PAUSED) listener.onFailure();
  }

  @Override public final void onFileNameChanged(int opId, String message) { /* Unused */ }
  @Override public final void onMimeTypeChanged() { /* Unused */ }
  @Override public final void onSpeedChanged(int opId, long latestRetryTime) { /* Unused */ }
  @Override public final void onChunkCountChanged() { /* Unused */ }
  @Override public final void onChunkProgress(int opId, long updateChunks[]) { /* Unused */ }
  @Override public final void onDownloadedBytes(int opId, long newBytes) { /* Unused */ }
  @Override public final void onReady() { /* Unused */ }
  @Override public final void notifyEvent(EventScope s, String n, String a) { /* Unused */ }

  /**
   * downloader is only assigned in start, so this must not be called before start has run with a
   * callback.
   */
  public final boolean isDownloading() { return downloader.info.state == TaskState.IN_PROGRESS; }

  final void start(File target, String url, DownloadCallback cb) {
    // A null callback makes start do nothing and leaves the earlier paths and downloader
    // unchanged.
    if (cb != null) {
      listener = cb;
      // For a target of plugin.apk the paths are plugin.apk.tmp and plugin.apk.stash.
      tempFile = new File(target.getPath() + ".tmp");
      stashFile = new File(target.getPath() + ".stash");
      // A stale temp file from an earlier run is removed before the new download writes to that
      // path.
      if (tempFile.exists()) tempFile.delete();
      targetFile = target;
      downloader = new DownloadTask2(new DownloadInfo(url, tempFile.getPath()), this,
          Looper.myLooper());
      downloader.start();
    } // if (cb != null)
  }
}
