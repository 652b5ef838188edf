/*
 * Moves a view along a quadratic Bezier curve while a ValueAnimator runs. Each update turns the
 * animated fraction into translationX and translationY from the start point, the end point and a
 * corner control point fixed in the constructor.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class BezierTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final float x0;
    private final float x1;
    private final float y0;
    private final float y1;
    private final float xControl;
    private final float yControl;

    public BezierTranslateListener(View followView, float startValX, float endValX,
            float startValY, float endValY, boolean controlOnStartVals) {
        view = followView;
        x0 = startValX;
        x1 = endValX;
        y0 = startValY;
        y1 = endValY;

        // choose if the control point should concern the start/end of the animation i.e set its coordinates
        xControl = controlOnStartVals ? startValX : endValX;
        // With controlOnStartVals true the control point is (startX, endY), otherwise (endX,
        // startY), so the path bows toward one of the two corners of the start/end box.
        yControl = controlOnStartVals ? endValY : startValY;
    }

    /**
     * Quadratic Bezier (1-t)²·p0 + 2(1-t)t·p1 + t²·p2, rounded to whole pixels. For example, with
     * start (0,0), end (100,100), control (0,100) and t = 0.5, x = 25 and y = 75.
     */
    private static long quadraticBezier(float t, float p0, float p1, float p2) {
        return Math.round(Math.pow(1 - t, 2) * p0 + 2 * (1 - t) * t * p1 + Math.pow(t, 2) * p2);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Does nothing when the view is null. The same fraction t drives both axes, so the point
        // stays on a single curve.
        if (view != null) {
            float t = animation.getAnimatedFraction();
            long newTranslateX = quadraticBezier(t, x0, xControl, x1);
            long newTranslateY = quadraticBezier(t, y0, yControl, y1);
            view.setTranslationX(newTranslateX);
            view.setTranslationY(newTranslateY);
        }
    }
}
