package unnamed;

/**
 * Posted after a favorite was added, moved or changed, or after sync applied remote favorites.
 */
public final class FavoritesChangedEvent {
}
