package unnamed;

/**
 * Posted when a history row is checked or unchecked, so the panel and its sections recount.
 */
public final class HistorySelectionChangedEvent {
}
