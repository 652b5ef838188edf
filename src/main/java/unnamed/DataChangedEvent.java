package unnamed;

/**
 * Posted when the history data was reloaded as a whole, so views rebuild from the store.
 */
public final class DataChangedEvent {
}
