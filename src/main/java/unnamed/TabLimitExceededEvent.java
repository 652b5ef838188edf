package unnamed;

/**
 * Posted when a new tab is refused because the tab limit is reached.
 */
public class TabLimitExceededEvent {
}
