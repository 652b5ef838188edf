/*
 * Runs on the UI thread to add a page that the speed dial page's script asked for to the pushed
 * favorites. It then shows a toast that joins the title with a result message.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

final class AddSpeedDialTask implements Runnable {
   final SpeedDialBridge bridge;
   final String url;
   final String title;

   AddSpeedDialTask(SpeedDialBridge bridge, String url, String title) {
      this.bridge = bridge;
      this.url = url;
      this.title = title;
   }

   @Override
   public final void run() {
      // When the bridge rejects the URL, nothing is added and the toast pairs the title with a
      // different string resource.
      if(!this.bridge.isValidUrl(this.url)) {
         String message = this.bridge.host.context.getString(2131427467);
         this.bridge.host.showToast(this.title + " " + message);
      } else {
         PushedFavoriteManager manager = PushedFavoriteManager.getInstance();
         boolean exists;
         // The URL goes through findByTitle, the same lookup the bridge's check task uses, so an
         // entry that is already present is not added a second time.
         if(manager.findByTitle(this.url) != null) {
            exists = true;
         } else {
            exists = false;
         }

         if(!exists) {
            String name = this.title;
            // Without a title, a "www." host name stripped of that prefix is used
            if(TextUtils.isEmpty(this.title)) {
               String host = Uri.parse(this.url).getHost();
               if(host != null && host.startsWith("www.")) {
                  name = host.substring(4);
               }
            }

            // The returned id is marked as notified, and the addition is logged as a UI event.
            int id = PushedFavoriteManager.getInstance().addFavoriteByTitle(this.url, name, (String)null);
            NewNotificationTracker.getInstance().markNotified(id);
            EventLogger.logEventByType(EventScope.UI, EventType.FAV_FROM_SDF);
         }

         // This toast appears after a new entry is added and also when the entry already existed.
         String message = this.bridge.host.context.getString(2131427471);
         this.bridge.host.showToast(this.title + " " + message);
      }
   }
}
