package unnamed;

/**
 * Where a push or preload message may be shown: on the lock screen only, nowhere, or on the lock
 * screen with a system notification as the fallback. Stored and sent as its ordinal, so the order
 * of the constants is fixed.
 */
public enum FailureStrategy {
    SCREEN_LOCK,
    NO_DISPLAY,
    NOTIFICATION_IF_SCREENLOCK_FAILED;

    /** Whether the message may appear as a lock-screen card. */
    public final boolean supportScreenLock() {
        return this == SCREEN_LOCK || this == NOTIFICATION_IF_SCREENLOCK_FAILED;
    }

    /** Whether the message may be shown as a notification even while the lock screen is on. */
    public final boolean supportNotificationOnly() {
        return this == NOTIFICATION_IF_SCREENLOCK_FAILED;
    }

    /** Whether the message is to be shown at all. */
    public final boolean isValid() {
        return this != NO_DISPLAY;
    }
}
