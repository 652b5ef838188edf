package unnamed;

/**
 * Asks the main activity to run the runnables queued until start-up finished.
 */
public class RunPendingEvent {
}
