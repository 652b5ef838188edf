package unnamed;

/**
 * Posted when a page scroll came to rest.
 */
public final class ScrollStoppedEvent {
}
