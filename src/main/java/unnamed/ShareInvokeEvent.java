package unnamed;

/**
 * Carries the share target that was invoked and the shared URL.
 */
public class ShareInvokeEvent {
    public final String target;
    public final String url;

    public ShareInvokeEvent(String target, String url) {
        this.target = target;
        this.url = url;
    }
}
