package unnamed;

import android.view.MotionEvent;

/**
 * Kept in an ad view's tag: where the last touch went down and came up, in view coordinates, for
 * the ad's click report.
 */
public final class TouchFeedback {
    public float downX;
    public float downY;
    public float upX;
    public float upY;

    public final void onTouchDown(final MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
    }

    public final void onTouchUp(final MotionEvent event) {
        upX = event.getX();
        upY = event.getY();
    }
}
