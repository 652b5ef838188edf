package unnamed;

/**
 * Carries a volume key press; down is true for the volume-down key.
 */
public class VolumeKeyEvent {
    public final boolean down;

    public VolumeKeyEvent(boolean down) {
        this.down = down;
    }
}
