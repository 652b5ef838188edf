/*
 * Shows the popup again at the last touch point, but only while the owner is disabled and has a
 * popup menu.
 */
package unnamed;

final class PressRunnable implements Runnable
{

    final PopupController owner;

    PressRunnable(PopupController that)
    {
        this.owner = that;
    }

    @Override
    public final void run()
    {
        if (!this.owner.enabled && this.owner.popupMenu != null)
        {
            this.owner.popupMenu.show(this.owner.touchX, this.owner.touchY);
        }
    }
}
