/*
 * Runs on the host's handler to dispatch a speed-dial-removed event with the JSON payload that
 * MenuEventSubscriber received.
 */
package unnamed;

import org.json.JSONObject;

final class SpeedDialRemovedNotifier implements Runnable {
   final MenuEventSubscriber owner;
   final JSONObject data;

   SpeedDialRemovedNotifier(MenuEventSubscriber owner, JSONObject data) {
      this.owner = owner;
      this.data = data;
   }

   @Override
   public final void run() {
      this.owner.host.dispatchEvent(SpeedDialEvent.SPEEDDIAL_REMOVED, this.data);
   }
}
