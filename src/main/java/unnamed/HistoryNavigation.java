package unnamed;

/**
 * Request to move through the history by a number of steps.
 */
public class HistoryNavigation {
    
    /**
     * Direction of the navigation.
     */
    public final NavigationDirection direction;
    
    /**
     * Number of steps taken in either direction.
     */
    public final int delta;
    
    /**
     * Create a new HistoryNavigation with delta 1.
     * @param direction The navigation direction.
     */
    public HistoryNavigation(NavigationDirection direction) {
        // A step count of one is the default.
        this(direction, 1);
    }
    
    /**
     * Create a new HistoryNavigation.
     * @param direction The navigation direction.
     * @param delta The number of delta steps taken.
     */
    public HistoryNavigation(NavigationDirection direction, int delta) {
        this.direction = direction;
        // Delta is a step count. The event handler negates it for any non-FORWARD direction, so
        // BACK with delta 3 moves -3.
        this.delta = delta;
    }
}
