package unnamed;

/**
 * HistoryModel view over a HistoryState; every read goes straight to its fields.
 */
final class HistoryAdapter implements HistoryModel {
    final BrowserTab owner;
    final HistoryState history;

    HistoryAdapter(BrowserTab self, HistoryState param) {
        owner = self;
        history = param;
    }

    @Override
    public final int getSize() {
        return history.entries.size();
    }

    @Override
    public final HistoryItem getItem(int index) {
        // An index outside entries throws from List.get.
        HistoryRecord entry = history.entries.get(index);
        return new HistoryItem2(this, entry, index);
    }

    @Override
    public final int getCurrentIndex() {
        return history.currentIndex;
    }

    @Override
    public final int[] getExtraIds() {
        // Returns the stored array itself, not a copy.
        return history.extraIds;
    }

    @Override
    public final boolean hasExtraIds() {
        return history.hasExtraIds;
    }
}
