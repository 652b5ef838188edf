package unnamed;

/**
 * Asks to remove a favorite or, after the user confirmed, a whole folder from the speed dial
 * (the subscriber removes it through item.register(), which calls
 * PushedFavoriteManager.removeFavorite).
 */
public final class RemoveFavoriteEvent {
    public final DisplayItem item;

    public RemoveFavoriteEvent(DisplayItem item) {
        this.item = item;
    }
}
