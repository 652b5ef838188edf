package unnamed;

/**
 * Posted when a panel opens or closes; edge dragging of the sliding menu is off while it is open.
 */
public class PanelStateEvent {
    public final boolean open;

    public PanelStateEvent(boolean open) {
        this.open = open;
    }
}
