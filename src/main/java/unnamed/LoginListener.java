package unnamed;

/**
 * Told when the user signs in or out, and when the signed-in user's details changed.
 */
public interface LoginListener {
    void onLoginStateChanged(boolean loggedIn);

    void onLoginInfoChanged();
}
