/*
 * Toolbar placement, top or bottom.
 */
package unnamed;

public enum ToolbarPosition {
    TOP,
    BOTTOM
}
