/*
 * When the anchor's view tree scrolls while the owner is disabled after a long press, sets
 * longPressed and hides the popup so that PreDrawListener can show it again. Further scrolls do
 * nothing until that flag is cleared.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener
{

    final PopupController owner;

    ScrollListener(PopupController that)
    {
        this.owner = that;
    }

    @Override
    public final void onScrollChanged()
    {
        if (!this.owner.longPressed && !this.owner.enabled)
        {
            this.owner.longPressed = true;
            if (this.owner.popupMenu != null)
            {
                this.owner.popupMenu.hide();
            }
        }
    }
}
