package unnamed;

/**
 * Hears changes of the favorites tree. FavoriteStore reports them as node events (onNode*), which
 * this class turns into the favorite events (onFavorite*) that subclasses override; a position is
 * the id of the sibling that follows, -1 for none. The favorite events do nothing by default.
 */
public abstract class FavoriteListener {
    public final void onNodeAdded(int id, int parentId) {
        onFavoriteAdded(id, parentId);
    }

    public final void onNodeMoved(int id, int oldParentId, int oldNextId, int parentId) {
        onFavoriteMoved(id, oldParentId, oldNextId, parentId);
    }

    public final void onNodeChanged(int id, boolean titleChanged, boolean urlChanged, boolean thumbnailChanged) {
        onFavoriteChanged(id, titleChanged, urlChanged, thumbnailChanged);
    }

    /**
     * The favorite's pushed state changed (PinnedIdFilter made it a user favorite, or sync marked it
     * deleted).
     */
    public final void onNodeChanged(int id) {
        onFavoriteMarked(id);
    }

    /**
     * uuid is the removed node's own uuid, which the sync side reports.
     */
    public final void onNodeRemoved(int id, int parentId, int nextId, String uuid) {
        onFavoriteRemoved(id, parentId, nextId, uuid);
    }

    public final void onReset() {
        onFavoritesReset();
    }

    /**
     * The store has written its file.
     */
    public void onSaved() {
    }

    /**
     * The whole tree has been replayed as additions.
     */
    public void onFavoritesLoaded() {
    }

    /**
     * See onNodeChanged(int).
     */
    public void onFavoriteMarked(int favId) {
    }

    public void onFavoriteAdded(int favId, int folderId) {
    }

    public void onFavoriteMoved(int favId, int oldFolderId, int position, int folderId) {
    }

    public void onFavoriteRemoved(int favId, int folderId, int position, String uuid) {
    }

    public void onFavoriteChanged(int favId, boolean isTitleChanged, boolean isUrlChanged, boolean isThumbnailChanged) {
    }

    public void onFavoritesReset() {
    }
}
