package unnamed;

/**
 * Posted when a browsing session starts.
 */
public final class SessionEvent {
}
