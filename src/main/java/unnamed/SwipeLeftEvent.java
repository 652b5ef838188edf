package unnamed;

/**
 * Posted when the lock screen's main page was swiped off to the left.
 */
public final class SwipeLeftEvent {
}
