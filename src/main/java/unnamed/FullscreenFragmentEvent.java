package unnamed;

/**
 * Posted when a fullscreen fragment is shown or hidden.
 */
public class FullscreenFragmentEvent {
    public final boolean shown;

    public FullscreenFragmentEvent(boolean shown) {
        this.shown = shown;
    }
}
