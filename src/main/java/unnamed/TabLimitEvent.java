package unnamed;

/**
 * Posted when no more tabs may be opened: a refused new tab, so the tab-limit toast shows.
 */
public class TabLimitEvent extends TabLimitExceededEvent {
}
