package unnamed;

import android.view.MotionEvent;

/**
 * Multi-pointer variant for API 5 and later: pointer lookups and the action index go to the
 * event itself.
 */
class MotionEventImplApi5 extends MotionEventCompat2 {
    MotionEventImplApi5() {
    }

    @Override
    public int getPointerCount(MotionEvent event) {
        return event.getPointerCount();
    }

    @Override
    public int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    @Override
    public int getActionIndex(MotionEvent event) {
        // Bits 8 to 15 of the action hold the pointer index.
        return (event.getAction() >> 8) & 255;
    }

    @Override
    public int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    @Override
    public float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
