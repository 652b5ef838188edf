package unnamed;

/**
 * Asks to replace one tab with another.
 */
public class TabReplaceEvent {
    public final Tab oldTab;
    public final Tab newTab;

    public TabReplaceEvent(Tab oldTab, Tab newTab) {
        this.oldTab = oldTab;
        this.newTab = newTab;
    }
}
