package unnamed;

/**
 * How the user last drove a tab.
 */
public enum TabObserver {
    CLICK
}
