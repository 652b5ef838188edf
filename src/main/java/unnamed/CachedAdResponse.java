package unnamed;

/**
 * An AdResponse read back from a pool's cache. Its lifetime counts again from the moment it was
 * restored.
 */
public final class CachedAdResponse extends AdResponse {
    public CachedAdResponse() {
    }
}
