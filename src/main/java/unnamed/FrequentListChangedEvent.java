package unnamed;

/**
 * Posted when the most-visited list must be read again.
 */
public final class FrequentListChangedEvent {
}
