/*
 * Callbacks that SpeedDialAdapter fans out when its folder's contents or batch state change.
 */
package unnamed;

public interface FavoritesObserver {
    void onMoved();

    void onChanged(DisplayItem changedItem, ItemChange change);

    void onAdded(FavoriteFolder2 observer);

    void onChildAdded(FavoriteFolder2 observer, DisplayItem child);

    void onUpdated();

    void onUnloaded();
}
