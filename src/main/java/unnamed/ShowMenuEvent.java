package unnamed;

/**
 * Asks for the main menu to be shown.
 */
public final class ShowMenuEvent {
}
