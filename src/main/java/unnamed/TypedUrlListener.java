package unnamed;

/**
 * Told each URL the user typed into the address bar.
 */
public interface TypedUrlListener {
    void onUrlTyped(String url);
}
