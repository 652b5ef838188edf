package unnamed;

/**
 * Asks the main activity to open the feedback page.
 */
public class FeedbackSyncEvent {
}
