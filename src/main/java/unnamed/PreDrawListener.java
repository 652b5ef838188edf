/*
 * Once a scroll has hidden the popup and set longPressed, the next pre-draw clears the flag and
 * reschedules the owner's show runnable 100 ms later. Any earlier pending post is dropped first,
 * and the draw is never cancelled.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener
{

    final PopupController owner;

    PreDrawListener(PopupController that)
    {
        this.owner = that;
    }

    @Override
    public final boolean onPreDraw()
    {
        if (this.owner.longPressed)
        {
            this.owner.longPressed = false;
            PopupController controller = this.owner;
            // Show the popup again once drawing has settled for a moment
            controller.anchor.removeCallbacks(controller.showRunnable);
            controller.anchor.postDelayed(controller.showRunnable, 100L);
        }
        return true;
    }
}
