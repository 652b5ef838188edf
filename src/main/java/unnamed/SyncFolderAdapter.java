/*
 * Bookmark-side command adapter bound to BookmarkSyncManager. Added ids get flags 17 (bits 16 and
 * 1), removed ids get flag -1, and uuid-only entries are stored with a type derived from their
 * deleted state.
 */
package unnamed;

final class SyncFolderAdapter extends SyncCommands implements BookmarkSyncer {
    private SyncFolderAdapter(BookmarkSyncManager manager) {
        super(manager);
    }

    SyncFolderAdapter(BookmarkSyncManager manager, byte marker) {
        this(manager);
    }

    @Override
    public final void addItem(int id) {
        updateFlags(id, 17);
    }

    @Override
    public final void addItem(String uuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void addItemWithFlag(String uuid, boolean deleted) {
        insertItem(uuid, BookmarkSyncManager.itemType(deleted));
    }

    @Override
    public final void removeItem(int id) {
        tryRemove(id);
    }
}
