/*
 * JavaScript interface that lets the speed dial page's script add, remove, list and query pushed
 * favorites, and report cache updates or errors to the host. Changes are posted to the UI thread
 * as tasks, while getAllSpeedDials and isValidUrl answer directly on the calling thread.
 * hasSpeedDial is synchronous: it posts a check task, then waits on lock until that task clears
 * pending and stores result.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.opera.base.ThreadUtils;

import org.json.JSONArray;

final class SpeedDialBridge {
   final SpeedDialHost host;
   /**
    * Monitor shared with SpeedDialCheckTask. pending and result are volatile because the UI thread
    * writes them and the JavaScript thread reads them.
    */
   final Object lock = new Object();
   volatile boolean result = false;
   volatile boolean pending = true;

   private SpeedDialBridge(SpeedDialHost host) {
      this.host = host;
   }

   // Lets the host create the bridge past the private constructor.
   SpeedDialBridge(SpeedDialHost host, byte ignored) {
      this(host);
   }

   @JavascriptInterface
   public final void addSpeedDial(String title, String url) {
      ThreadUtils.postOnUiThread(new AddSpeedDialTask(this, url, title));
   }

   @JavascriptInterface
   public final String getAllSpeedDials() {
      JSONArray mJsonArray = new JSONArray();
      // Collects URLs from the favorites under the root into a JSON array, returned as text.
      PushedFavoriteManager.collectUrls(PushedFavoriteManager.getInstance().getRoot(), mJsonArray);
      return mJsonArray.toString();
   }

   @JavascriptInterface
   public final boolean hasSpeedDial(String getSpeedDial) {
      // Reset before posting, so a finished earlier call cannot end this wait early.
      this.pending = true;
      ThreadUtils.postOnUiThread(new SpeedDialCheckTask(this, getSpeedDial));

      // Blocks the JavaScript thread until the check task has stored its result.
      try {
         synchronized(this.lock) {
            while(this.pending) {
               // The one-second timeout only re-checks pending; the loop keeps waiting until the
               // task has run.
               this.lock.wait(1000L);
            }
         }
      } catch (Exception e) {
         // An interrupted wait answers false.
         this.result = false;
      }

      return this.result;
   }

   @JavascriptInterface
   public final boolean isValidUrl(String url) {
      return UrlUtils2.isNavigableUrl(url);
   }

   @JavascriptInterface
   public final void onCacheUpdated() {
      ThreadUtils.postOnUiThread(new CacheUpdatedTask(this));
   }

   @JavascriptInterface
   public final void onError(String message) {
      this.host.updateSpeedDials();
   }

   @JavascriptInterface
   public final void removeSpeedDial(String title, String url) {
      ThreadUtils.postOnUiThread(new RemoveSpeedDialTask(this, url, title));
   }
}
