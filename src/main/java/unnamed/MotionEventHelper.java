/*
 * Chooses one pointer-query implementation at class load, based on the SDK level (12 or above, 9
 * or above, 5 or above, otherwise the base one). Pointer ids, indexes, coordinates and axis values
 * are delegated to that implementation. The two plain action helpers decode the action int
 * directly.
 */
package unnamed;

import android.os.Build;
import android.view.MotionEvent;

public final class MotionEventHelper {
    static MotionEventCompat2 impl;

    static {
        if (Build.VERSION.SDK_INT >= 12) {
            impl = new MotionEventCompatHoneycomb();
        } else if (Build.VERSION.SDK_INT >= 9) {
            impl = new MotionEventImplApi9();
        } else if (Build.VERSION.SDK_INT >= 5) {
            impl = new MotionEventImplApi5();
        } else {
            impl = new MotionEventCompat2();
        }
    }

    /**
     * The masked action is the low eight bits of the action. For example, action 0x0105 gives 5.
     */
    public static int getActionMasked(MotionEvent event) {
        return event.getAction() & 255;
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return impl.getPointerId(event, pointerIndex);
    }

    /**
     * The pointer index is in bits 8 to 15 of the action. For example, action 0x0105 gives index
     * 1.
     */
    public static int getActionIndex(MotionEvent event) {
        return (event.getAction() >> 8) & 255;
    }

    public static int getPointerIndex(MotionEvent event, int pointerId) {
        return impl.findPointerIndex(event, pointerId);
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return impl.getX(event, pointerIndex);
    }

    public static int getActionMaskedCompat(MotionEvent event) {
        return impl.getActionMaskedCompat(event);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return impl.getY(event, pointerIndex);
    }

    public static int getActionIndexCompat(MotionEvent event) {
        return impl.getActionIndex(event);
    }

    public static float getAxisValue(MotionEvent event, int axis) {
        return impl.getAxisValueAt(event, axis);
    }
}
