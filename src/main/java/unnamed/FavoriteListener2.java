package unnamed;

/**
 * Callbacks from a folder after a child is inserted, detached or moved.
 */
public interface FavoriteListener2 {
    void onItemAdded(DisplayItem child);

    void onItemRemoved(DisplayItem child);

    void onItemMoved(DisplayItem child);
}
