package unnamed;

/**
 * A view that shows a loading indicator drawable, loaded when the view comes into view.
 */
public interface LoadingIndicator {
    void refreshIndicator();
}
