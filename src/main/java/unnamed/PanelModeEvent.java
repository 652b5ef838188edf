package unnamed;

/**
 * Posted when a panel enters or leaves its full mode; edge dragging of the sliding menu is off
 * while it is open.
 */
public class PanelModeEvent {
    public final boolean open;

    public PanelModeEvent(boolean open) {
        this.open = open;
    }
}
