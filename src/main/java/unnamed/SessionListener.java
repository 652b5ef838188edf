package unnamed;

/**
 * Hears when the user signs in or out, and when the signed-in session is replaced.
 */
interface SessionListener {
    void onLoggedInChanged(boolean loggedIn);

    void onSessionReset();
}
