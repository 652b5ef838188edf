package unnamed;

/**
 * Kind of login a saved credential is for.
 */
public enum AuthType {
    HTTP_AUTH
}
