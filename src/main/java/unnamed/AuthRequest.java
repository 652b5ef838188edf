package unnamed;

/**
 * What a login was asked for: its kind and realm.
 */
public final class AuthRequest {
    public AuthType type;
    public String realm;
}
