package unnamed;

/**
 * Posted when the app is about to close the main activity; restart tells whether it is started
 * again afterwards.
 */
public class ShutdownEvent {
    public final boolean restart;

    public ShutdownEvent(boolean restart) {
        this.restart = restart;
    }
}
