package unnamed;

/**
 * Lock-screen statistics kinds; SCREEN_LOCK is the lock screen being shown.
 */
public enum ScreenLockEventType {
    SCREEN_LOCK
}
