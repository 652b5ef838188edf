package unnamed;

/**
 * Told of every change to the cached favorites once they are loaded (the sync side records them).
 * Ids are favorite ids; a position is the id of the following sibling, -1 for none.
 */
public interface FavoritesDataSource {
    /**
     * mask: 4 title, 8 url, 128 marked deleted.
     */
    void notifyChanged(int favId, int mask);

    void notifyAdded(int favId);

    void notifyMoved(int favId, int oldFolderId, int position);

    /**
     * The favorite is gone, so only its uuid is known.
     */
    void notifyRemoved(String uuid, boolean isFolder, int position);

    void notifyReset();
}
