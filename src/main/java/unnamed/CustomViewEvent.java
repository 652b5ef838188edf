package unnamed;

/**
 * Posted when a page's custom (fullscreen) view is shown or hidden.
 */
public class CustomViewEvent {
    public final boolean shown;

    public CustomViewEvent(boolean shown) {
        this.shown = shown;
    }
}
