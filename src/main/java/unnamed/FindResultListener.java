package unnamed;

import android.webkit.WebView;

/**
 * Posts a FindResultEvent once the WebView has counted the matches. The active match is reported
 * 1-based, and as 0 when there is no match.
 */
final class FindResultListener implements WebView.FindListener {
    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (isDoneCounting) {
            EventBus.post(new FindResultEvent(numberOfMatches > 0 ? activeMatchOrdinal + 1 : 0, numberOfMatches));
        }
    }
}
