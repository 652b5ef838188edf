package unnamed;

/**
 * Asks the search-history owners to clear the recent searches; posted by the settings clear-data dialog after loading them.
 */
public final class ClearSearchHistoryEvent {
}
