package unnamed;

import android.webkit.WebView;

/**
 * Adds bookmarks to the bookmark root folder through BookmarkManager.
 */
final class BookmarkHelperImpl implements BookmarkHelper {
    BookmarkHelperImpl(WebView webView) {
    }

    @Override
    public final boolean add(String title, String url) {
        // addBookmarkTo returns the new id (at least 1) or a negative error.
        return BookmarkManager.getInstance().addBookmarkTo(title, url, null) > 0;
    }
}
