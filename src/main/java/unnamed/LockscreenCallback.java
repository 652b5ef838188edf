package unnamed;

/**
 * Told when the lock screen's upward swipe has finished.
 */
public interface LockscreenCallback {
    void onSwipedUp();
}
