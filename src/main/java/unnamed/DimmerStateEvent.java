package unnamed;

/**
 * Turns the start page dimmer on or off.
 */
public class DimmerStateEvent {
    public final boolean enabled;

    public DimmerStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
