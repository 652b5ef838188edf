package unnamed;

/**
 * Posted when new user feedback replies may have arrived.
 */
public class NewFeedbackEvent {
}
