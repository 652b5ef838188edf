package unnamed;

/**
 * Commands of the find-in-page bar.
 */
public enum NavigationAction {
    UPDATE,
    NEXT,
    PREVIOUS,
    CANCEL
}
