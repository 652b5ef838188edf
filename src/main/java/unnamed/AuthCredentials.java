package unnamed;

/**
 * A user name and password entered in a login dialog.
 */
public final class AuthCredentials {
    public String username;
    public String password;
}
