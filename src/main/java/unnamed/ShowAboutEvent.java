package unnamed;

/**
 * Asks the main activity to open the about settings page.
 */
public class ShowAboutEvent {
}
