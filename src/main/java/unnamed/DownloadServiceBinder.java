/*
 * Decodes raw Binder transactions from a client and posts most of the work to the service's main
 * handler, so onTransact returns without waiting. It answers true to every code, including unknown
 * ones.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;

import com.opera.android.browser.webview.downloads.DownloadService;

public final class DownloadServiceBinder extends Binder {
   final DownloadService service;

   public DownloadServiceBinder(DownloadService service) {
      this.service = service;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      switch(code) {
      case 1:
         // Restore: the saved state is written to the reply at once, while installing the caller's
         // binder and replaying events are posted.
         reply.writeString(DownloadService.loadState(this.service));
         DownloadService.getMainHandler(this.service).post(new RestoreTasksRunnable(this, data.readStrongBinder()));
         break;
      case 2:
         DownloadInfo info = (DownloadInfo)data.readParcelable(DownloadInfo.class.getClassLoader());
         boolean flag;
         if(data.readInt() != 0) {
            flag = true;
         } else {
            flag = false;
         }

         // The offset is on the wire only when the flag is set, so it is read only then.
         long offset = 0L;
         if(flag) {
            offset = data.readLong();
         }

         DownloadService.getMainHandler(this.service).post(new AddTaskRunnable(this, info, flag, offset));
         break;
      case 3:
      case 4:
      case 5:
      case 6:
         // Codes 3 to 6 share one layout, a task id, and are passed through for TaskActionRunnable
         // to interpret.
         int taskId = data.readInt();
         DownloadService.getMainHandler(this.service).post(new TaskActionRunnable(this, taskId, code));
         break;
      case 7:
         if(data.readInt() != 0) {
            flag = true;
         } else {
            flag = false;
         }

         // Stops the service only when the flag is zero; unlike other codes this runs on the
         // binder thread.
         if(!flag) {
            DownloadService.requestStop(this.service);
         }
      }

      return true;
   }
}
