/*
 * Overrides axis reads so they return the event's real getAxisValue for the requested axis.
 */
package unnamed;

import android.view.MotionEvent;

final class MotionEventCompatHoneycomb extends MotionEventImplApi9 {
    MotionEventCompatHoneycomb() {
    }

    @Override
    public final float getAxisValueAt(MotionEvent event, int axisValue) {
        return event.getAxisValue(axisValue);
    }
}
