package unnamed;

/**
 * Shows or hides the start page search field.
 */
public class SearchFieldVisibilityEvent {
    public final boolean visible;

    public SearchFieldVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
