/*
 * Receives two broadcasts for the service: a connectivity change while connected resumes paused
 * downloads, and a click on a notification's button toggles the task whose id it carries.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.opera.android.browser.webview.downloads.DownloadService;

public final class DownloadReceiver extends BroadcastReceiver {
   final DownloadService service;

   private DownloadReceiver(DownloadService service) {
      this.service = service;
   }

   public DownloadReceiver(DownloadService service, byte unused) {
      this(service);
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && DeviceInfoUtils.isConnected(AppEnvironment2.getAppContext())) {
         DownloadService.resumePausedDownloads(this.service);
      } else if("com.opera.android.action.DOWNLOAD_NOTIFICATION_ACTION_BUTTON_CLICKED".equals(intent.getAction())) {
         // A missing extra gives id 0, which matches no task unless one has that id.
         int taskId = intent.getIntExtra("taskId", 0);
         DownloadTask2 download = (DownloadTask2)DownloadService.getDownloads(this.service).get(taskId);
         if(download != null) {
            // Paused, failed and broken tasks resume and a running one pauses; other statuses and
            // unknown ids do nothing.
            switch(download.getStatus()) {
            case PAUSED:
            case FAILED:
            case FILE_BROKEN:
               download.resumeIfNeeded(false);
               return;
            case IN_PROGRESS:
               download.pause(false, -1);
            default:
               break;
            }
         }
      }

   }
}
