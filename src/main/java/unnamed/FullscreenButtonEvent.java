package unnamed;

/**
 * Posted when the fullscreen button is hidden or shown.
 */
public class FullscreenButtonEvent {
    public final boolean hidden;

    public FullscreenButtonEvent(boolean hidden) {
        this.hidden = hidden;
    }
}
