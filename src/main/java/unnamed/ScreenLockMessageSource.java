package unnamed;

/**
 * How queued messages were presented: on the lock screen or as a notification.
 */
public enum ScreenLockMessageSource {
    SCREEN_LOCK,
    NOTIFICATION
}
