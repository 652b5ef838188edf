/*
 * Base for a context menu shown over a MenuTarget. Subclasses fill the item list, and show places
 * a WrappingPopupMenu at the target's bounds in screen coordinates. The popup reports the chosen
 * item to onItemSelected, which forwards the action and target to the ContextMenuListener.
 * menuTarget is set by show and read by onItemSelected, update and reset, so those need show to
 * have run first.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.opera.android.OperaMainActivity;
import com.opera.android.custom_views.WrappingPopupMenu;

import java.util.LinkedList;
import java.util.List;

public abstract class ContextMenu2<I extends MenuTarget> implements LayoutCallback, ChoiceListener2
{
    private final ContextMenuListener<I> listener;
    /**
     * The popup gets this same list object in show, not a copy.
     */
    protected final List<ContextMenuItem> items;
    protected MenuTarget menuTarget;
    
    public ContextMenu2(final ContextMenuListener<I> listener) {
        this.items = new LinkedList<ContextMenuItem>();
        this.listener = listener;
    }
    
    protected WrappingPopupMenu createMenu(final OperaMainActivity operaMainActivity) {
        return (WrappingPopupMenu) ChoiceGroup.inflateWithLayout(operaMainActivity, 2130968785);
    }
    
    protected final void clearItems() {
        this.items.clear();
    }
    
    protected final void addItem(final int n, final ContextMenuAction representation) {
        // Always passes true as the item's state; addItemWithState lets the caller choose it.
        this.items.add(new ContextMenuItem(n, representation, true));
    }
    
    protected final void addItemWithState(final int n, final ContextMenuAction representation, final boolean state) {
        this.items.add(new ContextMenuItem(n, representation, state));
    }
    
    @Override
    public final void onItemSelected(final Object o) {
        ((ContextMenuListener)this.listener).onMenuAction(((ContextMenuItem)o).action, this.menuTarget);
        this.menuTarget.getController().setContextMenuHandler(this);
    }
    
    protected WrappingPopupMenu show(final OperaMainActivity activity, final View view, final I menuTarget) {
        // Stored before the item check, so it is set even when show returns null.
        this.menuTarget = (MenuTarget)menuTarget;
        if (this.items.size() > 0) {
            final Rect bounds = menuTarget.getBounds();
            final int[] array = new int[2];
            view.getLocationOnScreen(array);
            // Shifts the target's bounds by the view's on-screen position, e.g. (10,20) with the
            // view at (0,100) becomes (10,120). offset changes the Rect that getBounds returned in
            // place.
            bounds.offset(array[0], array[1]);
            final WrappingPopupMenu menu = this.createMenu(activity);
            menu.animated = false;
            menu.setAnchorRect(bounds);
            // This object is both the layout callback and the choice listener, so the popup's
            // events come back into this class.
            menu.setLayoutCallback(this);
            menu.setListener(this);
            menu.items = this.items;
            menu.rebuildItems();
            activity.showPopupMenu(menu);
            return menu;
        }
        // With no items nothing is shown and null is returned.
        return null;
    }
    
    @Override
    public final void update() {
        this.menuTarget.getController().setContextMenuHandler(this);
    }
    
    @Override
    public final void reset() {
        this.menuTarget.getController().setTouchHandler(this);
    }
}
