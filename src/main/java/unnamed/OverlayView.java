package unnamed;

/**
 * Marks a view that a tab lays over its page (Tab.attachView); it keeps clear of the toolbar
 * while attached.
 */
public interface OverlayView {
}
