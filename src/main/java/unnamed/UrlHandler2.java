/*
 * Lets an outside handler claim a URL; the WebView client offers it URLs with non-web schemes, and
 * true means the URL was consumed.
 */
package unnamed;

public interface UrlHandler2 {
    boolean handleUrl(String url);
}
