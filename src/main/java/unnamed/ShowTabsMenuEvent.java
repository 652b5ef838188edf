package unnamed;

/**
 * Asks the main activity to show the tabs menu.
 */
public class ShowTabsMenuEvent {
}
