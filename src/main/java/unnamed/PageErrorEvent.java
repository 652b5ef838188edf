package unnamed;

import android.webkit.WebView;

/**
 * Posted when the page a web view was loading failed.
 */
public class PageErrorEvent {
    public final WebView view;
    public final int errorCode;
    public final String description;
    public final String failingUrl;

    public PageErrorEvent(WebView view, int errorCode, String description, String failingUrl) {
        this.view = view;
        this.errorCode = errorCode;
        this.description = description;
        this.failingUrl = failingUrl;
    }
}
