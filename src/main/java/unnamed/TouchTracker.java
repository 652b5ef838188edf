/*
 * Records each touch's raw screen coordinates on the owner for placing the popup. It returns
 * false, so the touch is not consumed and the view's normal handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchTracker implements View.OnTouchListener
{

    final PopupController owner;

    TouchTracker(PopupController that)
    {
        this.owner = that;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        this.owner.touchX = (int) event.getRawX();
        this.owner.touchY = (int) event.getRawY();
        return false;
    }
}
