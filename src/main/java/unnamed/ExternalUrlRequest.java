package unnamed;

/**
 * Asks the current tab to hand a URL to another app; intentUrl is the intent form of it.
 */
public class ExternalUrlRequest {
    public final String url;
    public final String intentUrl;
    public final boolean userGesture;

    public ExternalUrlRequest(String url, String intentUrl, boolean userGesture) {
        this.url = url;
        this.intentUrl = intentUrl;
        this.userGesture = userGesture;
    }
}
