package unnamed;

/**
 * Posted when a tab's back and forward history changed; source is that tab's HistoryState.
 */
public final class HistoryStateChangedEvent {
    public final Object source;

    public HistoryStateChangedEvent(Object source) {
        this.source = source;
    }
}
