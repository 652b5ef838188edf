package unnamed;

/**
 * Posted after a page was opened from the tab menu's recent history.
 */
public final class HistoryItemOpenedEvent {
}
