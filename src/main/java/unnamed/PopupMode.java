/*
 * An enumeration with a single constant, POPUP, and no other values.
 */
package unnamed;

public enum PopupMode {
    POPUP
}
