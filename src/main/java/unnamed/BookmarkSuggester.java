/*
 * Suggests up to five bookmarks whose lowercased URL matches the lowercased typed text. All
 * instances share one index, and only the first constructor call creates it and registers it with
 * the bookmark manager.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class BookmarkSuggester extends RankedSuggester {
    private static BookmarkTitleIndex index;

    public BookmarkSuggester() {
        setLimit(5);
        if (index == null) {
            index = new BookmarkTitleIndex();
            BookmarkManager.getInstance().addListener(index);
        }
    }

    @Override
    protected final SearchResult toSuggestion(Object b, int position) {
        Bookmark bookmark = (Bookmark) b;
        // Relevance falls with rank: with limit 5, position 0 gets 5 plus the URL base and
        // position 4 gets 1 plus it, each capped at the URL maximum.
        return new BookmarkSuggestion(bookmark, Math.min(limit - position
                        + SuggestionConfig.BOOKMARK_URL_BASE.value(),
                SuggestionConfig.BOOKMARK_URL_MAX.value()));
    }

    @Override
    protected final Comparator<Bookmark> comparator() {
        return new BookmarkComparator(this);
    }

    @Override
    protected final List<Bookmark> candidates(String text) {
        return index.titleIndex.search(text.toLowerCase(Locale.US));
    }
}
