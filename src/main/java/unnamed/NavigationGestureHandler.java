/*
 * Turns horizontal drags over a view into back or forward navigation, and is fed every motion
 * event through onTouchEvent. A down records the start point and which directions the callback
 * allows. Moves pick a direction once the drag passes the slop or starts at an edge and is mostly
 * horizontal; after that they slide an arrow view in with the finger. An up posts a navigation
 * event if the arrow reached full distance. The fields carry the gesture state from one event to
 * the next, and resetGesture hides the arrow and clears that state.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.opera.android.settings.SettingsManager;

public final class NavigationGestureHandler {
   public static NavigationGestureHandler instance;
   /**
    * NONE while no swipe is in progress; set on a qualifying move and cleared by resetGesture.
    */
   private SwipeDirection direction;
   /**
    * Position of the down event; every delta is measured from it.
    */
   private int downX;
   private int downY;
   /**
    * X of the previous move, used to require that each move continues in the swipe's direction.
    */
   private int lastX;
   private View backView;
   private View forwardView;
   private GestureCallback callback;
   /**
    * Directions allowed at the down event. Each move narrows them by and-ing with the callback's
    * current answer.
    */
   private boolean canBack;
   private boolean canForward;
   /**
    * The arrow's X offset. Zero means the arrow has been pulled the full maxDistance.
    */
   private int translation;
   /**
    * Width of the edge band for edge swipes: a tenth of the view width, capped at edgeThreshold,
    * recomputed on every move.
    */
   private int edgeSlop;
   private int edgeThreshold;
   private int maxDistance;
   /**
    * X where the direction was chosen; the arrow's distance is measured from here, not from downX.
    */
   private int swipeStartX;

   public NavigationGestureHandler(GestureCallback callback) {
      this.direction = SwipeDirection.NONE;
      Activity activity = AppEnvironment2.getMainActivity();
      this.forwardView = activity.findViewById(2131558607);
      this.backView = activity.findViewById(2131558608);
      this.maxDistance = activity.getResources().getDimensionPixelSize(2131493024);
      this.edgeThreshold = activity.getResources().getDimensionPixelSize(2131493023);
      this.callback = callback;
   }

   /**
    * Does nothing when idle. Otherwise it hides the active arrow (GONE) and clears the direction,
    * the translation and both permissions.
    */
   private void resetGesture() {
      if(this.direction != SwipeDirection.NONE) {
         View arrowView;
         if(this.direction == SwipeDirection.FORWARD) {
            arrowView = this.forwardView;
         } else {
            arrowView = this.backView;
         }

         arrowView.setVisibility(8);
         this.translation = 0;
         this.canForward = false;
         this.canBack = false;
         this.direction = SwipeDirection.NONE;
      }

   }

   /**
    * True for a drag that starts inside the left band and moves right, or inside the right band
    * and moves left. For example, with width 1080 and an edgeThreshold of 48, edgeSlop is min(108,
    * 48) = 48, so a down at x 30 dragged right qualifies.
    */
   private boolean isEdgeSwipe(float x, float deltaX, View view) {
      return x < this.edgeSlop && deltaX > 0.0F || x > view.getWidth() - this.edgeSlop && deltaX < 0.0F;
   }

   /**
    * Returns true while a swipe direction is set, so the caller can consume the event.
    */
   public final boolean onTouchEvent(MotionEvent event, View view) {
      boolean handled = false;
      Tab tab = AppEnvironment2.getMainActivity().getTabManager().getActiveTab();
      // Gestures are ignored unless there is a callback, the gesture_navigation setting is on, and
      // the active tab can move; a private tab is treated like one that can go forward.
      if(this.callback != null && SettingsManager.getInstance().getBooleanValue("gesture_navigation") && tab != null && (tab.canGoForward() || tab.isPrivate() || tab.canGoBackInTab())) {
         switch(event.getActionMasked()) {
            // Down: drops any unfinished swipe, records the start point and asks the callback
            // which directions are possible.
            case 0:
               this.resetGesture();
               int x = (int)event.getX();
               this.lastX = x;
               this.downX = x;
               this.downY = (int)event.getY();
               this.canForward = this.callback.canNavigate(true);
               this.canBack = this.callback.canNavigate(false);
               break;
            case 1:
               // A swipe pulled out to its full distance triggers the navigation on release
               if(this.direction != SwipeDirection.NONE && this.translation == 0) {
                  NavigationDirection navigationDirection;
                  if(this.direction == SwipeDirection.FORWARD) {
                     navigationDirection = NavigationDirection.FORWARD;
                  } else {
                     navigationDirection = NavigationDirection.BACK;
                  }

                  EventDispatcher.post(new BackNavigation(navigationDirection));
               }

               // Reset runs on every up, whether or not a navigation event was posted.
               this.resetGesture();
               break;
            case 2:
               // A leftward drag (negative deltaX) means forward.
               float deltaX = event.getX() - this.downX;
               int deltaY = (int)(event.getY() - this.downY);
               boolean towardForward;
               if(deltaX < 0.0F) {
                  towardForward = true;
               } else {
                  towardForward = false;
               }

               int slop = this.callback.getSlop();
               // Permissions only shrink during a gesture: once the callback refuses a direction,
               // it stays refused until the next down.
               this.canForward &= this.callback.canNavigate(true);
               this.canBack &= this.callback.canNavigate(false);
               this.edgeSlop = Math.min(view.getWidth() / 10, this.edgeThreshold);
               // A direction is chosen only with one pointer and while idle. The drag must also
               // beat the slop in an allowed direction or be an edge swipe, and be at least twice
               // as wide as tall. For example, deltaX -60 with deltaY 20 gives a ratio of 3 and
               // qualifies, while deltaY 40 gives 1.5 and does not. A deltaY of zero counts as
               // horizontal.
               if(event.getPointerCount() == 1 && this.direction == SwipeDirection.NONE
                     && ((towardForward ? this.canForward : this.canBack) && Math.abs(deltaX) > slop || this.isEdgeSwipe(this.downX, deltaX, view))
                     && (deltaY == 0 || Math.abs(deltaX / deltaY) > 2.0F)) {
                  // The tab itself must also allow the move. If it does not, direction stays NONE
                  // and nothing is drawn.
                  if(towardForward && (tab.canGoForward() || tab.isPrivate())) {
                     this.direction = SwipeDirection.FORWARD;
                  } else if(!towardForward && tab.canGoBackInTab()) {
                     this.direction = SwipeDirection.BACKWARD;
                  }

                  if(this.direction != SwipeDirection.NONE) {
                     // Only the move that first sets the direction records swipeStartX.
                     this.swipeStartX = (int)event.getX();
                  }
               }

               if(this.direction != SwipeDirection.NONE) {
                  // The swipe continues only with one pointer and while the direction is still
                  // possible or it is an edge swipe. The drag must also stay at least twice as
                  // wide as tall, and this move must go the same way as the swipe; a move with no
                  // horizontal change counts as rightward. Failing any of these resets the
                  // gesture.
                  if(event.getPointerCount() <= 1 && (this.callback.canNavigate(towardForward) || this.isEdgeSwipe(this.downX, deltaX, view))
                        && (deltaY == 0 || !(Math.abs(deltaX / deltaY) < 2.0F))
                        && (event.getX() - this.lastX < 0.0F) == (this.direction == SwipeDirection.FORWARD)) {
                     View arrowView;
                     if(this.direction == SwipeDirection.FORWARD) {
                        arrowView = this.forwardView;
                     } else {
                        arrowView = this.backView;
                     }

                     arrowView.setVisibility(0);
                     // Distance from swipeStartX is capped at maxDistance. Forward offsets run
                     // from maxDistance down to 0, and backward offsets from -maxDistance up to 0.
                     // For example, with maxDistance 200, a 150 px forward drag puts the arrow at
                     // 50, and 200 px or more reaches 0, which arms navigation on release.
                     int distance = Math.min(Math.abs(Math.abs((int)event.getX() - this.swipeStartX)), this.maxDistance);
                     int offset;
                     if(this.direction == SwipeDirection.FORWARD) {
                        offset = this.maxDistance - distance;
                     } else {
                        offset = distance + -this.maxDistance;
                     }

                     this.translation = offset;
                     arrowView.setTranslationX((float)this.translation);
                  } else {
                     this.resetGesture();
                  }
               }

               // lastX is updated on every move, whether or not a swipe is active.
               this.lastX = (int)event.getX();
               break;
            // Cancel drops the swipe without navigating.
            case 3:
               this.resetGesture();
               break;
            default:
               break;
         }
      }

      // Checked even when the gesture preconditions failed, so a swipe left from earlier events
      // still reports handled.
      if(this.direction != SwipeDirection.NONE) {
         handled = true;
      }

      return handled;
   }
}
