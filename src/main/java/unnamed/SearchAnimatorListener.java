package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.bookmarkhistory.SearchBar;

/**
 * When the search bar has slid into place, its field takes focus and the keyboard shows.
 */
public final class SearchAnimatorListener extends AnimatorListenerAdapter {
    final SearchBar searchBar;

    public SearchAnimatorListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        searchBar.focusEditText();
        SearchBar.setKeyboardShown(searchBar, true);
    }
}
