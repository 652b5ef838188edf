package unnamed;

/**
 * What the button at the end of the address field does: go to the typed address, or stop or
 * reload the page.
 */
public enum ActionButtonType {
    Go,
    Stop,
    Reload
}
