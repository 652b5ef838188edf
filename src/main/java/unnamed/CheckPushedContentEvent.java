package unnamed;

/**
 * Asks for a check of the pushed content.
 */
public class CheckPushedContentEvent {
}
