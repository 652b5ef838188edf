/*
 * Adapts one HistoryRecord to HistoryItem with a fixed index. The URL, original URL and title are
 * read from the record on every call rather than copied.
 */
package unnamed;

final class HistoryItem2 implements HistoryItem {
    final HistoryAdapter adapter;
    final HistoryRecord entry;
    final int index;

    HistoryItem2(HistoryAdapter self, HistoryRecord param1, int param2) {
        adapter = self;
        entry = param1;
        index = param2;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final String getUrl() {
        return entry.url;
    }

    @Override
    public final String getOriginalUrl() {
        return entry.originalUrl;
    }

    @Override
    public final String getTitle() {
        return entry.title;
    }

    @Override
    public final boolean isLoaded() {
        // Every item built here reports itself as loaded.
        return true;
    }
}
