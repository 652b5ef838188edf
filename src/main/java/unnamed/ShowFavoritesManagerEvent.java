package unnamed;

/**
 * Asks the main activity to open the favorites manager.
 */
public class ShowFavoritesManagerEvent {
}
