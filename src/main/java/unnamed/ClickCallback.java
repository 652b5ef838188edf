package unnamed;

/**
 * Result of a partner access-token request: 0 on success, else -1.
 */
public interface ClickCallback {
    void onResult(int status);
}
