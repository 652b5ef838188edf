package unnamed;

/**
 * What happened to a history entry.
 */
public enum HistoryChangeType {
    ADD,
    REMOVE
}
