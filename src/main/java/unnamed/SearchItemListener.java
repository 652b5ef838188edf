package unnamed;

import android.widget.EditText;

import com.opera.android.bookmarkhistory.BookmarkHistoryView;

/**
 * Row taps of the bookmark/history search list: a row opens its page (or searches its text) and
 * closes the search; the go arrow puts the row's text into the search field to edit.
 */
public final class SearchItemListener implements SuggestionSource {
    private final BookmarkHistoryView view;

    public SearchItemListener(BookmarkHistoryView view) {
        this.view = view;
    }

    @Override
    public final void onSuggestionClick(SearchResult result) {
        BookmarkHistoryView.openSearchResult(result);
        BookmarkHistoryView.hideSearch(this.view);
    }

    @Override
    public final void onSuggestionGo(SearchResult result) {
        EditText editText = BookmarkHistoryView.getSearchBar(this.view).editText;
        editText.setText(result.getText());
        editText.setSelection(editText.length());
    }
}
