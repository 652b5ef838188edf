/*
 * Acts only when a finger-driven scroll starts: it hides the keyboard for the search bar's edit
 * text and records on the bar that the keyboard is no longer shown.
 */
package unnamed;

import android.widget.AbsListView;

import com.opera.android.bookmarkhistory.BookmarkHistoryView;
import com.opera.android.bookmarkhistory.SearchBar;

/**
 * Hides the search bar's keyboard once the user starts scrolling the search results.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    final BookmarkHistoryView view;

    public ListScrollListener(BookmarkHistoryView view) {
        this.view = view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView list, int scrollState) {
        // Fling and idle states are ignored, so the keyboard is hidden once per drag rather than
        // on every scroll event.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            SearchBar bar = BookmarkHistoryView.getSearchBar(view);
            KeyboardUtils.hideKeyboard(SearchBar.getEditText(bar));
            SearchBar.setKeyboardShown(bar, false);
        }
    }

    @Override
    public final void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
