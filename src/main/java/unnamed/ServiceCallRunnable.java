/*
 * Defers DownloadService.saveState with the stored tag until run, so a caller can post the save to
 * a handler instead of saving inline.
 */
package unnamed;

import com.opera.android.browser.webview.downloads.DownloadService;

public final class ServiceCallRunnable implements Runnable {
   final DownloadService service;
   final String tag;

   public ServiceCallRunnable(DownloadService service, String tag) {
      this.service = service;
      this.tag = tag;
   }

   @Override
   public final void run() {
      DownloadService.saveState(this.service, this.tag);
   }
}
