/*
 * Pauses a newly added download that was not set to start; AddTaskRunnable posts it to the main
 * handler.
 */
package unnamed;

final class StartTaskRunnable implements Runnable {
   final AddTaskRunnable owner;
   final DownloadTask2 download;

   StartTaskRunnable(AddTaskRunnable owner, DownloadTask2 download) {
      this.owner = owner;
      this.download = download;
   }

   @Override
   public final void run() {
      this.download.pause(true, -1);
   }
}
