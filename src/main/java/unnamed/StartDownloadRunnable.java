package unnamed;

import com.opera.android.browser.webview.downloads.DownloadService;

public final class StartDownloadRunnable implements Runnable {
   final DownloadService service;
   final DownloadTask2 download;

   public StartDownloadRunnable(DownloadService service, DownloadTask2 download) {
      this.service = service;
      this.download = download;
   }

   @Override
   public final void run() {
      // Same call as StartTaskRunnable, but this class holds the service instead of the adding
      // runnable.
      this.download.pause(true, -1);
   }
}
