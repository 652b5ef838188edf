package unnamed;

/**
 * Posted on the EventDispatcher when a partner ad in the feed was clicked.
 */
public final class AdClickedEvent {
}
