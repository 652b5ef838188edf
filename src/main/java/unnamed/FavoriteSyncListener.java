/*
 * Receives favorite-tree events from PushedFavoriteManager and records them as pending flags or
 * named removals on the owning FavoriteSyncer, requesting a sync when something was recorded.
 * Moves and additions also mark the neighbouring visible item with flag 2, so that item's position
 * is sent again.
 */
package unnamed;

final class FavoriteSyncListener extends SyncCommands implements FavoritesDataSource {
    final FavoriteSyncer owner;

    private FavoriteSyncListener(FavoriteSyncer handler) {
        super(handler);
        owner = handler;
    }

    FavoriteSyncListener(FavoriteSyncer handler, byte marker) {
        this(handler);
    }

    /**
     * A hidden neighbour is replaced by the previous visible one; -1 at either step means there is
     * nothing to mark.
     */
    private void markParentChanged(int oldNext) {
        if (oldNext != -1) {
            if (!owner.model2.isVisible(oldNext)) {
                oldNext = owner.model2.getPrevious(oldNext);
            }

            if (oldNext != -1) {
                setFlags(oldNext, 2);
            }
        }
    }

    @Override
    public final void notifyMoved(int id, int oldParent, int oldNext) {
        boolean parentChanged = oldParent != owner.model2.getParent(id);
        // With the syncer's mask 3, updateFlags widens 2 to 3, so parentChanged does not alter the
        // value that ends up stored.
        int flags = 2 | (parentChanged ? 1 : 0);
        if (updateFlags(id, flags)) {
            markParentChanged(oldNext);
            markParentChanged(owner.model2.getPrevious(id));
            owner.requestSync();
        }
    }

    @Override
    public final void addItem(String uuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void notifyRemoved(String uuid, boolean isInitialized, int next) {
        // The stored type is 2 when initialized and 1 otherwise; nothing is recorded while remote
        // changes are being applied.
        if (insertItem(uuid, isInitialized ? 2 : 1)) {
            markParentChanged(next);
            owner.requestSync();
        }
    }

    @Override
    public final void notifyAdded(int id) {
        // tryRemove stores flag -1, which sets every field bit, so the new item is sent in full.
        if (tryRemove(id)) {
            markParentChanged(owner.model2.getPrevious(id));
            owner.requestSync();
        }
    }

    @Override
    public final void notifyChanged(int id, int mask) {
        setFlags(id, mask);
    }

    /**
     * The whole tree was replaced, so every favorite is sent again.
     */
    @Override
    public final void notifyReset() {
        owner.notifyChanged();
        owner.requestSync();
    }
}
