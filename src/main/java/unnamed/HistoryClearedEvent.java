package unnamed;

/**
 * Posted after the whole browsing history was cleared.
 */
public final class HistoryClearedEvent {
}
