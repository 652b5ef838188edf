package unnamed;

/**
 * Posted when the signed-in user changed (sign-in, sign-out or another account).
 */
public final class UserChangedEvent {
}
