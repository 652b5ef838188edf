package unnamed;

/**
 * Holds a tab reference.
 */
public class TabHolder {
    
    /**
     * The tab in this event.
     */
    public final Tab tab;
    
    /**
     * Create a new TabHolder.
     * @param tab The tab to hold.
     */
    public TabHolder(Tab tab) {
        // Immutable; the tab reference cannot change after construction.
        this.tab = tab;
    }
}
