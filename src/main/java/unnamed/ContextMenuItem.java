package unnamed;

/**
 * A context menu entry: the popup item plus the action it stands for.
 */
public class ContextMenuItem extends PopupItem {
    public final ContextMenuAction action;

    public ContextMenuItem(int text, ContextMenuAction action, boolean enabled) {
        super(text, enabled);
        this.action = action;
    }
}
