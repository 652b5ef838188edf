package unnamed;

/**
 * Posted when a URL navigation started from the main menu.
 */
public class OperaMenuEvent {
}
