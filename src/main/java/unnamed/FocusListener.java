package unnamed;

import com.opera.android.bookmarkhistory.SearchBar;

/**
 * Registered while a search bar is open: when the page takes the input focus, the bar's keyboard
 * is gone, so the next Back closes the search instead of hiding a keyboard.
 */
public final class FocusListener {
    final SearchBar searchBar;

    private FocusListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public FocusListener(SearchBar searchBar, byte unused) {
        this(searchBar);
    }

    @Subscribe
    public final void onFocusChanged(FocusChangeEvent event) {
        if (event.focused) {
            SearchBar.setKeyboardShown(searchBar, false);
        }
    }
}
