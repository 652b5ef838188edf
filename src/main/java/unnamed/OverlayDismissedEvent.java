package unnamed;

/**
 * Posted when the start page transition overlay has been dismissed.
 */
public class OverlayDismissedEvent {
}
