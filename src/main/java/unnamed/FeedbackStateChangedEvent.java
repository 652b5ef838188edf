package unnamed;

/**
 * Posted when the stored feedback state changes: new replies or unseen feedback were marked as
 * seen, or a sync brought a newer reply time.
 */
public final class FeedbackStateChangedEvent {
}
