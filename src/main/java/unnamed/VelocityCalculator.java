/*
 * Interface that reads x and y velocities from a VelocityTracker, each method taking an extra int
 * argument.
 */
package unnamed;

import android.view.VelocityTracker;

interface VelocityCalculator {
    float getXVelocity(VelocityTracker velocityTracker, int i);

    float getYVelocity(VelocityTracker velocityTracker, int i);
}
