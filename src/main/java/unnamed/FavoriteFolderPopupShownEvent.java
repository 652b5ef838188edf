package unnamed;

/**
 * Posted when the favorites folder popup has been shown.
 */
public class FavoriteFolderPopupShownEvent {
}
