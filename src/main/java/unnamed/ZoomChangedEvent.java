package unnamed;

/**
 * Posted when the fullscreen page zoom changed.
 */
public class ZoomChangedEvent {
    public final float value;

    public ZoomChangedEvent(float value) {
        this.value = value;
    }
}
