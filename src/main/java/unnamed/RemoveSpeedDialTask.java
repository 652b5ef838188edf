/*
 * Runs on the UI thread to remove each pushed favorite that a MatchCollector gathers for the URL.
 * It then shows a toast with the title and a result message.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class RemoveSpeedDialTask implements Runnable {
   final SpeedDialBridge bridge;
   final String url;
   final String title;

   RemoveSpeedDialTask(SpeedDialBridge bridge, String url, String title) {
      this.bridge = bridge;
      this.url = url;
      this.title = title;
   }

   @Override
   public final void run() {
      PushedFavoriteManager manager = PushedFavoriteManager.getInstance();
      String url = this.url;
      // Matches are gathered first and removed afterwards, so the favorites tree is not modified
      // while findFirst walks it. If nothing matches, only the toast is shown.
      List matches = new LinkedList<>();
      MatchCollector collector = new MatchCollector(manager, url, matches);
      manager.findFirst(collector, manager.getRoot());
      Iterator iterator = matches.iterator();

      while (iterator.hasNext()) {
         DisplayItem favorite = (DisplayItem) iterator.next();
         manager.removeFavorite(favorite);
      }

      bridge.host.showToast(title + " " + bridge.host.context.getString(2131427472));
   }
}
