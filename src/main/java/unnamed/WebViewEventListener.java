package unnamed;

import android.webkit.WebView;

/**
 * Adds one JavaScript bridge to a WebView when WebViewHelper announces that bridge's name.
 */
public interface WebViewEventListener {
    BridgeName getEvent();

    void onEvent(WebView webView);
}
