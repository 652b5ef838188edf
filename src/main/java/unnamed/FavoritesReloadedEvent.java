package unnamed;

/**
 * Posted when the favorites tree was reset before being replayed from the store.
 */
public final class FavoritesReloadedEvent {
}
