package unnamed;

/**
 * Asks to reload the active tab.
 */
public class UserEvent {
}
