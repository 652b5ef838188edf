package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.opera.android.SlidingMenuManager;

/**
 * Feeds the touches of the sliding menu's host to its MenuDragController. A press that
 * tryStartDrag accepts arms the drag; moving past the touch slop away from that edge opens the menu
 * under the finger, and the release lets finishDrag settle it open or closed.
 */
public final class MenuTouchHandler {
    private final MenuDragController controller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private boolean armed;

    public MenuTouchHandler(MenuDragController controller, int touchSlop) {
        this.controller = controller;
        this.touchSlop = touchSlop;
    }

    /**
     * Returns true while the gesture belongs to the menu drag.
     */
    public final boolean onTouch(MotionEvent event) {
        MenuDragController c = this.controller;
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                c.resetDragState();
                c.startX = c.lastX = c.prevX = x;
                c.startY = c.lastY = c.prevY = y;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                }
                this.velocityTracker = VelocityTracker.obtain();
                this.velocityTracker.addMovement(event);
                this.armed = c.tryStartDrag(x, y);
                return this.armed;
            case MotionEvent.ACTION_MOVE:
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                }
                if (this.armed && !c.dragStarted) {
                    int dx = x - c.startX;
                    // The finger must move away from the edge the drag started at.
                    boolean away = c.dragSide == DragSide.LEFT ? dx > this.touchSlop : dx < -this.touchSlop;
                    if (away) {
                        c.dragStarted = true;
                        c.dragTracking = true;
                        c.opening = true;
                        c.show();
                    }
                }
                if (c.dragStarted) {
                    // The menu follows the finger from its closed position, kept between the ends.
                    int position = c.closedPosition - (x - c.startX);
                    int low = Math.min(c.openPosition, c.closedPosition);
                    int high = Math.max(c.openPosition, c.closedPosition);
                    c.currentPosition = Math.max(low, Math.min(high, position));
                    c.scrollTo2(c.currentPosition);
                    if (SlidingMenuManager.getMenuListener(c.manager) != null) {
                        SlidingMenuManager.getMenuListener(c.manager).onScrolled();
                    }
                    c.prevX = c.lastX;
                    c.prevY = c.lastY;
                    c.lastX = x;
                    c.lastY = y;
                }
                return c.dragStarted;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int velocityX = 0;
                int velocityY = 0;
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                    this.velocityTracker.computeCurrentVelocity(1000);
                    velocityX = (int) this.velocityTracker.getXVelocity();
                    velocityY = (int) this.velocityTracker.getYVelocity();
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                this.armed = false;
                boolean handled = c.finishDrag(x, y, velocityX, velocityY);
                if (!handled) {
                    c.resetDragState();
                }
                return handled;
            default:
                return c.dragStarted;
        }
    }
}
