/*
 * Gesture callback for NewsflowTouchListener that reports, for each scroll step, whether the
 * movement is mostly vertical.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final NewsflowTouchListener owner;

    HorizontalScrollGestureListener(final NewsflowTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // True only when distanceY is nonzero and |distanceX / distanceY| ≤ tan(45°) = 1: dx 3, dy
        // 5 gives 0.6 and true; dx 5, dy 3 gives false; dy 0 gives false.
        return !(Math.abs(distanceY) < 0.0000001) &&
          !(Math.abs(distanceX/distanceY) > Math.tan(Math.PI / 4));
    }
}
