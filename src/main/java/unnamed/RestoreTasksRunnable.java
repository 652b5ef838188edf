/*
 * Runs on the main handler after a restore call: stores the client's binder in the service, then
 * sends each queued event through sendDownloadEvent in iteration order and clears the queue once
 * all are sent. The binder is stored before the replay starts.
 */
package unnamed;

import android.os.IBinder;

import com.opera.android.browser.webview.downloads.DownloadService;

import java.util.Iterator;

final class RestoreTasksRunnable implements Runnable {
   final DownloadServiceBinder owner;
   final IBinder binder;

   RestoreTasksRunnable(DownloadServiceBinder owner, IBinder binder) {
      this.owner = owner;
      this.binder = binder;
   }

   @Override
   public final void run() {
      DownloadService.setRemoteBinder(this.owner.service, this.binder);
      Iterator iterator = DownloadService.getPendingEvents(this.owner.service).iterator();

      while(iterator.hasNext()) {
         DownloadEvent event = (DownloadEvent)iterator.next();
         DownloadService.sendDownloadEvent(this.owner.service, event.scope, event.isDownload, event.name, event.value);
      }

      DownloadService.clearPendingEvents(this.owner.service);
   }

}
