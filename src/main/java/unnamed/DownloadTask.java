/*
 * Client-side DownloadItem for a task held by the download service, reading URL and MIME type from
 * its DownloadInfo. Start, pause, resume and remove do no work locally; they send action codes 4,
 * 3, 5 and 6 with the task id through DownloadManager2.
 */
package unnamed;

import java.io.File;

public final class DownloadTask extends DownloadItem {
   final DownloadInfo task;
   /**
    * Reset to zero on every setState call.
    */
   public long bytesTransferred;

   DownloadTask(DownloadInfo task, String path, DownloadStatus status, long progress, long totalBytes, long speed, long finishTime, long[] segments) {
      super(new File(path));
      this.task = task;
      this.totalBytes = totalBytes;
      this.speed = speed;
      this.finishTime = finishTime;
      this.segments = segments;
      this.applyState(status);
      // Progress arrives as a percentage and is stored as a fraction, e.g. 45 becomes 0.45.
      super.setProgress((double)progress / 100.0D);
   }

   @Override
   public final String getUrl() {
      return this.task.url;
   }

   @Override
   public final void setState(DownloadStatus status) {
      this.bytesTransferred = 0L;
      super.setState(status);
   }

   @Override
   public final String getMimeType() {
      return this.task.mimeType;
   }

   @Override
   public final void start() {
      DownloadManager2.getInstance().sendAction(4, this.task.id);
   }

   @Override
   public final void pause() {
      DownloadManager2.getInstance().sendAction(3, this.task.id);
   }

   @Override
   public final void cancel() {
      // Removes this item and queues a fresh download from the same name, URLs, headers, MIME type
      // and size.
      DownloadManager3.getInstance().removeItem(this, true);
      DownloadManager2.getInstance().addDownload(this.file.getName(), this.task.originalUrl, this.task.userAgent, this.task.referrer, this.task.url, this.task.contentDisposition, null, this.task.mimeType, this.task.totalSize, false);
   }

   @Override
   protected final void resume() {
      DownloadManager2 manager = DownloadManager2.getInstance();
      int id = this.task.id;
      // The local entry in manager.tasks is dropped only when sendAction reports success, here and
      // in remove.
      if(manager.sendAction(5, id)) {
         manager.tasks.remove(id);
      }

   }

   @Override
   protected final void remove() {
      DownloadManager2 manager = DownloadManager2.getInstance();
      int id = this.task.id;
      if(manager.sendAction(6, id)) {
         manager.tasks.remove(id);
      }

   }
}
