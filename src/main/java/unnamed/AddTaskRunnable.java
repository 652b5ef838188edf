/*
 * Registers a download sent in through the binder, running on the service's main handler. An id
 * the service already tracks is ignored. Otherwise the service creates a DownloadTask2 from the
 * DownloadInfo and either starts it at once or posts a StartTaskRunnable that pauses it.
 */
package unnamed;

import com.opera.android.browser.webview.downloads.DownloadService;

final class AddTaskRunnable implements Runnable {
   final DownloadServiceBinder owner;
   final DownloadInfo task;
   final boolean autoStart;
   final long offset;

   AddTaskRunnable(DownloadServiceBinder owner, DownloadInfo task, boolean autoStart, long offset) {
      this.owner = owner;
      this.task = task;
      this.autoStart = autoStart;
      this.offset = offset;
   }

   @Override
   public final void run() {
      if(DownloadService.getDownloads(this.owner.service).get(this.task.id) == null) {
         DownloadTask2 download = DownloadService.createDownload(this.owner.service, this.task);
         // Starts when autoStart is set or the new download already reports IN_PROGRESS; otherwise
         // the pause runs as a later handler message.
         if(!this.autoStart && download.getStatus() != DownloadStatus.IN_PROGRESS) {
            if(!this.autoStart) {
               DownloadService.getMainHandler(this.owner.service).post(new StartTaskRunnable(this, download));
            }
         } else {
            DownloadService service = this.owner.service;
            long offset = this.offset;
            DownloadService.startDownload(service, download);
         }
      }

   }
}
