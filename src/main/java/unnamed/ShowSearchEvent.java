package unnamed;

/**
 * Asks the action bar to show its search field.
 */
public final class ShowSearchEvent {
}
