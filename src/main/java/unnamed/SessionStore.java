package unnamed;

/**
 * Where a browser engine keeps its tabs' sessions; each {@link BrowserProxy} supplies one.
 */
public interface SessionStore {
}
