package unnamed;

/**
 * Posted when the user logged in or out of the sync account.
 */
public final class LoginEvent {
}
