package unnamed;

/**
 * Asks the main activity to discard the session and finish.
 */
public class DiscardAndFinishEvent {
}
