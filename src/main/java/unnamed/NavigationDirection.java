package unnamed;

/**
 * Direction of navigation.
 */
public enum NavigationDirection {
    /**
     * The backwards / previous direction.
     */
    BACK,
    
    /**
     * The forwards / next direction.
     */
    FORWARD
}
