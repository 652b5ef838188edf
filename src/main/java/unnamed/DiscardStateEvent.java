package unnamed;

/**
 * Asks the main activity to discard its saved state and finish.
 */
public class DiscardStateEvent {
}
