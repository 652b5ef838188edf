package unnamed;

/**
 * Kind of change a TabChangeEvent reports for a tab.
 */
public enum TabChange {
}
