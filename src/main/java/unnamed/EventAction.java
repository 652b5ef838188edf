package unnamed;

/**
 * What the user did with a notification.
 */
public enum EventAction {
    CLICKED,
    CANCELED
}
