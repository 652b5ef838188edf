package unnamed;

import android.webkit.WebView;

/**
 * Synchronous find-in-page for WebViews older than Jelly Bean.
 */
final class FindHelper {
    private FindHelper() {
    }

    /**
     * Highlights every match of word and returns how many there are.
     */
    @SuppressWarnings("deprecation")
    static int countMatches(WebView webView, String word) {
        return webView.findAll(word);
    }
}
