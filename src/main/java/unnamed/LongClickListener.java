/*
 * On a long press, dismisses the owner and marks it disabled. It then opens the popup menu at the
 * last raw touch point recorded by TouchTracker and consumes the event.
 */
package unnamed;

import android.view.View;

final class LongClickListener implements View.OnLongClickListener
{

    final PopupController owner;

    LongClickListener(PopupController that)
    {
        this.owner = that;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        PopupController controller = this.owner;
        int touchX = this.owner.touchX;
        int touchY = this.owner.touchY;
        controller.dismiss();
        controller.enabled = false;
        controller.popupMenu.show(touchX, touchY);
        return true;
    }
}
