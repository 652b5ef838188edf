package unnamed;

import com.opera.android.Dimmer;
import com.opera.android.bookmarkhistory.BookmarkHistoryView;

/**
 * A tap on the dimmed screen behind the search closes the search.
 */
public final class BookmarkDimmerListener implements DimmerListener {
    final BookmarkHistoryView view;

    public BookmarkDimmerListener(BookmarkHistoryView view) {
        this.view = view;
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer) {
        BookmarkHistoryView.hideSearch(view);
    }
}
