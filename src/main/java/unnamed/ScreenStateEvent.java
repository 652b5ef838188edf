package unnamed;

/**
 * Carries the screen state: whether it is on and whether it is unlocked.
 */
public class ScreenStateEvent {
    public final boolean screenOn;
    public final boolean unlocked;

    public ScreenStateEvent(boolean screenOn, boolean unlocked) {
        this.screenOn = screenOn;
        this.unlocked = unlocked;
    }
}
