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
      // Starts the download; StartTaskRunnable instead leaves a task that is not to start
      // paused until the network returns.
      this.download.start();
   }
}
