/*
 * Receives the action chosen in a ContextMenu2 together with the MenuTarget the menu was shown
 * for.
 */
package unnamed;

public interface ContextMenuListener<I extends MenuTarget>
{
    void onMenuAction(final ContextMenuAction p0, final I p1);
}
