/*
 * Merges shortcut and bookmark suggestions into one ranked list. candidates collects the finished
 * results of both sub-suggesters. The inherited rank step sorts them by SearchResult's own
 * ordering, trims them to the limit, and passes them through toSuggestion unchanged.
 */
package unnamed;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class CombinedBookmarkSuggester extends RankedSuggester {
    private final ShortcutSuggester shortcuts = new ShortcutSuggester();
    private final BookmarkSuggester bookmarks = new BookmarkSuggester();

    @Override
    protected final SearchResult toSuggestion(Object entry, int ignore) {
        return (SearchResult) entry;
    }

    @Override
    protected final Comparator<SearchResult> comparator() {
        return new CombinedComparator(this);
    }

    @Override
    protected final List<SearchResult> candidates(String text) {
        List<SearchResult> entries = new LinkedList<SearchResult>();
        // Shortcuts go in first, so when two results compare equal the sorted set keeps the
        // shortcut.
        entries.addAll(shortcuts.suggest(text));
        entries.addAll(bookmarks.suggest(text));
        return entries;
    }

    @Override
    public final void setLimit(int limit) {
        // Passing the limit down keeps each sub-suggester from building more results than the
        // merged list can keep.
        shortcuts.setLimit(limit);
        bookmarks.setLimit(limit);
        super.setLimit(limit);
    }

    @Override
    public final List suggest(String text) {
        return super.suggest(text);
    }

    @Override
    public final boolean isEnabled() {
        return super.isEnabled();
    }
}
