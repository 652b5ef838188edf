/*
 * Single-pointer fallback for MotionEvent queries: only pointer index 0 and pointer id 0 are
 * accepted, the two map to each other, and X and Y come from the event's primary coordinates. Any
 * other index throws IndexOutOfBoundsException, findPointerIndex returns -1 for any other id, and
 * every axis value reads as 0.
 */
package unnamed;

import android.view.MotionEvent;

class MotionEventCompat2 {
    MotionEventCompat2() {
    }

    public int getPointerCount(MotionEvent ev) {
        return 1;
    }

    public int findPointerIndex(MotionEvent event, int pointerId) {
        if (pointerId == 0) {
            return 0;
        }
        return -1;
    }

    public int getActionIndex(MotionEvent event) {
        return 0;
    }

    /**
     * The low byte of the action, as getActionMasked gives it.
     */
    public int getActionMaskedCompat(MotionEvent event) {
        // For example, an action of 0x0105 masks to 5, because the bits above the low byte are
        // dropped.
        return event.getAction() & 255;
    }

    public int getPointerId(MotionEvent event, int pointerIndex) {
        if (pointerIndex == 0) {
            return 0;
        }
        throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
    }

    public float getX(MotionEvent event, int pointerIndex) {
        if (pointerIndex == 0) {
            return event.getX();
        }
        throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
    }

    public float getY(MotionEvent event, int pointerIndex) {
        if (pointerIndex == 0) {
            return event.getY();
        }
        throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
    }

    public float getAxisValueAt(MotionEvent event, int axis) {
        return 0.0f;
    }
}
