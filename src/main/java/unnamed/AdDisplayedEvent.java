package unnamed;

/**
 * Posted on the EventDispatcher when a partner ad in the feed was shown.
 */
public final class AdDisplayedEvent {
}
