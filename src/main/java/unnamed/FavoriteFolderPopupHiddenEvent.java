package unnamed;

/**
 * Posted when the favorites folder popup has been hidden.
 */
public class FavoriteFolderPopupHiddenEvent {
}
