package unnamed;

/**
 * Posted when one history entry was added or removed. position is the entry's id in the history
 * store.
 */
public final class HistoryChangedEvent {
    public final HistoryChangeType type;
    public final int position;
    public final String url;
    public final HistoryEntry2 entry;

    public HistoryChangedEvent(HistoryChangeType type, int position, String url, HistoryEntry2 entry) {
        this.type = type;
        this.position = position;
        this.url = url;
        this.entry = entry;
    }
}
