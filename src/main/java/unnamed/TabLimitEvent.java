package unnamed;

/**
 * Posted when no more tabs may be opened.
 */
public class TabLimitEvent {
}
