package unnamed;

/**
 * Asks for the action bar to be shown: for a tab (null for the active one), animated or not, and
 * with the fullscreen button and the bar's lock refreshed.
 */
public class ShowActionBarEvent {
    public final Tab tab;
    public final boolean animate;
    public final boolean updateButton;
    public final boolean force;

    public ShowActionBarEvent(Tab tab, boolean animate) {
        this(tab, animate, false, false);
    }

    public ShowActionBarEvent(Tab tab, boolean animate, boolean updateButton, boolean force) {
        this.tab = tab;
        this.animate = animate;
        this.updateButton = updateButton;
        this.force = force;
    }
}
