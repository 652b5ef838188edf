package unnamed;

/**
 * Thread that a subscriber asks {@link EventBus} to receive its events on. A subscriber
 * registered without one receives them on the posting thread.
 */
public enum EventThread {
    /** The Android main looper. */
    Main
}
