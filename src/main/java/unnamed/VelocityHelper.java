/*
 * Passes per-pointer velocity queries straight to the given VelocityTracker, which reports the
 * values from its last computeCurrentVelocity call.
 */
package unnamed;

import android.view.VelocityTracker;

final class VelocityHelper implements VelocityCalculator {
    @Override
    public float getXVelocity(VelocityTracker velocityTracker, int pointerId) {
        return velocityTracker.getXVelocity(pointerId);
    }

    @Override
    public float getYVelocity(VelocityTracker velocityTracker, int pointerId) {
        return velocityTracker.getYVelocity(pointerId);
    }
}
