/*
 * Handles a tap on any popup item by invoking the owning controller's callback action and then
 * dismissing that controller.
 */
package unnamed;

import android.view.View;

final class ItemClickListener implements View.OnClickListener
{

    final PopupMenu menu;
    final PopupController owner;
    final int index;

    ItemClickListener(PopupMenu menu, PopupController owner, int index)
    {
        this.menu = menu;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view)
    {
        this.menu.owner.callback.onAction();
        this.menu.owner.dismiss();
    }
}
