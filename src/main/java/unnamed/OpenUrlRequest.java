package unnamed;

/**
 * Request to open a URL in the browser.
 */
public class OpenUrlRequest {
    
    /** Source of the open request. */
    public final OpenSource source;
    
    /** Target (new tab or current tab). */
    public final OpenTarget target;
    
    /** URL to open. */
    public final String url;
    
    /**
     * Defaults to CURRENT_TAB.
     */
    public OpenUrlRequest(String url, OpenSource source) {
        this(url, source, OpenTarget.CURRENT_TAB);
    }
    
    public OpenUrlRequest(String url, OpenSource source, OpenTarget target) {
        this.url = url;
        this.source = source;
        this.target = target;
    }
    
    /**
     * true maps to NEW_TAB_FOREGROUND, so this constructor never yields NEW_TAB_BACKGROUND.
     */
    public OpenUrlRequest(String url, OpenSource source, boolean newTab) {
        this(url, source, newTab ? OpenTarget.NEW_TAB_FOREGROUND : OpenTarget.CURRENT_TAB);
    }
}
