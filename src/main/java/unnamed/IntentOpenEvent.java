package unnamed;

/**
 * Asks the UI to open an intent URL that the current tab did not handle.
 */
public class IntentOpenEvent {
    public final String url;

    public IntentOpenEvent(String url) {
        this.url = url;
    }
}
