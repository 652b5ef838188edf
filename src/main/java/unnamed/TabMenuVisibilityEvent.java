package unnamed;

/**
 * Posted when the tab menu becomes visible or hidden.
 */
public class TabMenuVisibilityEvent {
    public final boolean visible;

    public TabMenuVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
