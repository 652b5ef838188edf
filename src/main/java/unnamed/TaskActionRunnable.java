/*
 * Applies one binder action code to a download on the main handler: 3 pauses, 4 resumes if needed,
 * 5 and 6 remove it with false and true. An id missing from the service's map, or any other code,
 * does nothing.
 */
package unnamed;

import com.opera.android.browser.webview.downloads.DownloadService;

final class TaskActionRunnable implements Runnable {
   final DownloadServiceBinder owner;
   final int taskId;
   final int action;

   TaskActionRunnable(DownloadServiceBinder owner, int taskId, int action) {
      this.owner = owner;
      this.taskId = taskId;
      this.action = action;
   }

   @Override
   public final void run() {
      DownloadTask2 download = (DownloadTask2)DownloadService.getDownloads(this.owner.service).get(this.taskId);
      if(download != null) {
         switch(this.action) {
         case 3:
            download.pause(false, -1);
            break;
         case 4:
            download.resumeIfNeeded(false);
            break;
         case 5:
            download.remove(false);
            break;
         case 6:
            download.remove(true);
         default:
            break;
         }
      }

   }
}
