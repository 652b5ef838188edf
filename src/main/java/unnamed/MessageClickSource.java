package unnamed;

/**
 * Where a message was clicked: its system notification or its lock-screen card.
 */
public enum MessageClickSource {
    NOTIFICATION,
    SCREENLOCK
}
