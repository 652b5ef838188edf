/*
 * Receives the parsed favorites as a read-only list from FavoritesLoader.deliver, which ignores
 * the returned boolean.
 */
package unnamed;

import java.util.List;

public interface FavoritesListener {
	boolean onFavoritesLoaded(List<FavoriteEntry> favorites);
}
