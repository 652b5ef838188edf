package unnamed;

/**
 * Decides whether a URL is handed to another app.
 */
public interface ExternalUrlHandler {
    /**
     * Returns true when the URL was handed over.
     */
    boolean handle(String url, String intentUrl, boolean userGesture);
}
