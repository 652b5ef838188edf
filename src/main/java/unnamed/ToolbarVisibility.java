/*
 * Toolbar display modes, from always shown or always hidden to scroll-driven variants.
 */
package unnamed;

public enum ToolbarVisibility {
    ALWAYS_SHOW,
    ALWAYS_HIDE,
    SCROLL_IN,
    SCROLL_IN_AT_TOP,
    SCROLL_IN_DEFAULT_SHOW,
    SHOW_IMMEDIATELY
}
