package unnamed;

/**
 * Posted when the tab views become visible or hidden.
 */
public class TabViewsEvent {
    public final boolean visible;

    public TabViewsEvent(boolean visible) {
        this.visible = visible;
    }
}
