/*
 * Event subscriber that passes navigation, reset, removal, resume and pause events on to the speed
 * dial host. The navigation state decides whether the host resumes a pending resume or refreshes
 * its speed dials. A removal is passed on only while the host is active, and it is delivered
 * through the host's handler.
 */
package unnamed;

import org.json.JSONObject;

final class MenuEventSubscriber {
   final SpeedDialHost host;

   private MenuEventSubscriber(SpeedDialHost host) {
      this.host = host;
   }

   // Lets the host create the subscriber past the private constructor.
   MenuEventSubscriber(SpeedDialHost host, byte ignored) {
      this(host);
   }

   @EventHandler
   public final void onNavigationState(NavigationState state) {
      if(WebViewHelper.isChromium) {
         this.host.updateNavigationState(state.succeeded);
      }

      // A page that loaded and succeeded resumes the host, but only if a resume is pending. Any
      // other state refreshes the speed dials unless the host is navigating.
      if(state.loaded && state.succeeded) {
         if(this.host.pendingResume) {
            this.host.resume();
         }
      } else if(!this.host.navigating) {
         this.host.updateSpeedDials();
      }

   }

   @EventHandler
   public final void onPageReset(VisibleFlag flag) {
      this.host.reset();
   }

   @EventHandler
   public final void onSpeedDialRemoved(JsonPayload payload) {
      if(this.host.isActive()) {
         JSONObject json = payload.json;
         // The JSON is passed on through the host's handler, so dispatchEvent runs on that
         // handler's thread.
         this.host.handler.post(new SpeedDialRemovedNotifier(this, json));
      }

   }

   @EventHandler
   public final void onResumed(ResumeEvent event) {
      this.host.resume();
   }

   @EventHandler
   public final void onPaused(BooleanHolder3 event) {
      this.host.pause();
   }
}
