/*
 * Syncs pushed favorites and their folders as handler 1, with results reported for types 1
 * (favorite) and 2 (folder). The constructor registers FavoriteSyncListener as
 * PushedFavoriteManager's data source, so local edits flow into storage. fillResults walks the
 * tree for items with pending flags and then appends the stored names. applyRemote first creates
 * missing items, then applies titles, URLs, deletion marks and moves, then removes deleted items.
 * On success or failure it closes folder batches, clears the model, removes empty folders, ends
 * the manager batch and posts FavoritesChangedEvent.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class FavoriteSyncer extends BaseSyncer {
    /**
     * createModel returns this object, so after load the base model field and model2 refer to the
     * same instance.
     */
    final FavoriteModel model2 = new FavoriteModel((byte) 0);
    private final FavoriteSyncListener listener2 = new FavoriteSyncListener(this, (byte) 0);

    FavoriteSyncer(LinkManager manager) {
        super(manager);

        PushedFavoriteManager manager2 = PushedFavoriteManager.getInstance();
        manager2.dataSource = listener2;
    }

    /**
     * fillBase sets the type to the handler id, which is replaced here by 2 for folders or 1 for
     * favorites. Only favorites carry the deleted mark, and the cast needs a FavoriteItem whenever
     * isFolder is false.
     */
    private void fillItem(SyncItem result, IntPairItem favorite, boolean isFolder) {
        fillBase(result, favorite);
        result.type = isFolder ? 2 : 1;

        if (!isFolder) {
            FavoriteItem entry = (FavoriteItem) result;
            entry.deleted = model2.isDeleted(favorite.key);
        }
    }

    /**
     * Visits every child of from depth-first. Only ids with pending state emit an item, but
     * recursion into folders happens regardless, so a changed favorite inside an unchanged folder
     * is still found. Bits: 1 parent, 2 position through the next visible item, 4 title, 8 url, 16
     * description; flag -1 sets them all.
     */
    private void collectItems(ResultSink sink, int from) {
        SparseArray<IntPairItem> pending = storage.states;
        for (int id : model2.getChildren(from)) {
            IntPairItem favorite = pending.get(id);
            if (favorite != null) {
                // Items that report children become folder records; other items are emitted only
                // while visible.
                if (model2.hasChildren(favorite.key)) {
                    FolderItem entry = new FolderItem();
                    fillItem(entry, favorite, true);
                    if ((favorite.flags & 4) != 0) {
                        entry.title = model2.getTitle(favorite.key);
                    }
                    if ((favorite.flags & 2) != 0) {
                        entry.targetFolderUuid = getUuid(model2.getNext(favorite.key));
                    }
                    sink.addItem(entry);
                } else if (model2.isVisible(favorite.key)) {
                    FavoriteItem entry = new FavoriteItem();
                    fillItem(entry, favorite, false);
                    if ((favorite.flags & 1) != 0) {
                        entry.parentUuid = getUuid(model2.getParent(favorite.key));
                    }
                    if ((favorite.flags & 2) != 0) {
                        entry.newParentUuid = getUuid(model2.getNext(favorite.key));
                    }
                    if ((favorite.flags & 4) != 0) {
                        entry.title = model2.getTitle(favorite.key);
                    }
                    if ((favorite.flags & 8) != 0) {
                        entry.url = model2.bookmarks.getUrl(favorite.key);
                    }
                    if ((favorite.flags & 0x10) != 0) {
                        // The description is sent as an empty string whenever bit 16 is set.
                        entry.description = "";
                    }
                    sink.addItem(entry);
                }
            }

            if (model2.hasChildren(id)) {
                collectItems(sink, id);
            }
        }
    }

    private static boolean isFolder(SyncItem entry) {
        return entry.type == 2;
    }

    /**
     * An empty uuid resolves to -1 with no error. A non-empty uuid with no local item is reported
     * through fail, and -1 is returned if fail returns.
     */
    private int resolveUuid(String uuid) throws DataTypeException {
        int result = -1;
        if (TextUtils.isEmpty(uuid)) {
            return result;
        }

        result = findIndex(uuid);
        if (result < 0) {
            // The remote contains unexisted item, it's an error.
            String message = String.format(Locale.US,
                    "A remote uuid %s not found in client",  uuid);
            fail(message);
            return result;
        }

        return result;
    }

    @Override
    public final void onBuildRequest(ResultSink sink) {
        final String FLAG_DELETE_FAVORITE = "sync_delete_pushed_favorite";
        SettingsManager settings = SettingsManager.getInstance();
        if (settings.getBooleanValue(FLAG_DELETE_FAVORITE)) {
            sink.notifyUpdated(handlerId);
        }
        super.onBuildRequest(sink);
    }

    @Override
    public final void onSessionChanged(boolean initialized) {
        // The setting is cleared only when work was pending and the session is initialized; with
        // nothing pending, the base class is not notified at all.
        if (hasPending) {
            if (initialized) {
                final String FLAG_DELETE_FAVORITE = "sync_delete_pushed_favorite";
                SettingsManager settings = SettingsManager.getInstance();
                settings.setBooleanValue(FLAG_DELETE_FAVORITE, false);
            }
            super.onSessionChanged(initialized);
        }
    }

    @Override
    public final int getFlagMask() {
        // Bits 1 and 2 (parent and position) are widened together by updateFlags; for example,
        // flags 2 become 3.
        return 3;
    }

    @Override
    protected final ModelAccessor createModel() {
        return model2;
    }

    @Override
    protected final boolean shouldSyncDefault() {
        return true;
    }

    @Override
    protected final int getId() {
        return 1;
    }

    @Override
    protected final void fillResults(ResultSink sink) {
        super.fillResults(sink);
        collectItems(sink, -1);
        collectStored(sink);
    }

    @Override
    protected final void onEnabledChanged(boolean enabled) {
        // The manager and every selectable top-level folder are put into batch mode around the
        // deletions, and closed again in reverse order.
        PushedFavoriteManager manager2 = PushedFavoriteManager.getInstance();
        manager2.beginBatch();
        setFoldersOpen(true);

        // Remove the top-level entries when enabled.
        if (enabled) {
            // Children are collected before any deletion, so removing items cannot disturb the
            // traversal.
            List<Integer> children = new ArrayList<>();
            model2.collectChildren(-1, children, false);
            for (int id : children) {
                model2.deleteItem(id);
            }
        } else {
            // Remove non-folder entries that are not marked deleted.
            FavoriteModel model2 = this.model2;
            // getAllIds returns an array snapshot, so deletions inside the loop do not change
            // which ids are visited. The second pass calls it again to see only the surviving
            // items.
            for (int id : model2.getAllIds()) {
                if (!model2.hasChildren(id) && !model2.isDeleted(id)) {
                    model2.deleteItem(id);
                }
            }

            // Then remove folders left empty.
            for (int id : model2.getAllIds()) {
                if (model2.hasChildren(id) && model2.getChildren(id).isEmpty()) {
                    model2.deleteItem(id);
                }
            }
        }

        setFoldersOpen(false);
        manager2.endBatch();

        // While remote changes are being applied, applyRemote posts the event itself at its end.
        if (!applyingRemote) {
            EventBus.post(new FavoritesChangedEvent());
        }
    }

    @Override
    protected final void prepareRemote() {
        // Both the favorite and folder types are reported, where the base class reports only
        // getId().
        linkManager.notifyResult(1);
        linkManager.notifyResult(2);
    }

    @Override
    protected final void finish() {
        linkManager.attach(1, remoteChanges);
        linkManager.attach(2, remoteChanges);
    }

    private static void setFoldersOpen(boolean open) {
        // Only selectable children of the root are treated as folders and cast; each call with
        // true must be followed by one with false.
        FavoriteFolder2 root = PushedFavoriteManager.getInstance().getRoot();
        for (int i = 0, size = root.size2(); i < size; ++i) {
            DisplayItem child = root.getChild(i);
            if (child.isSelectable()) {
                FavoriteFolder2 folder2 = (FavoriteFolder2) child;
                if (open) {
                    folder2.beginBatch();
                } else {
                    folder2.endBatch();
                }
            }
        }
    }

    @Override
    protected final void applyRemote() throws DataTypeException {
        // The manager batch opened here is closed on both the normal and the exceptional exit
        // path.
        PushedFavoriteManager manager2 = PushedFavoriteManager.getInstance();
        manager2.beginBatch();
        final AppEnvironment model3 = model2.bookmarks;
        model3.beginUpdate();

        // Loop twice: first create the missing entries, then update their values.
        boolean startBatch = false;
        try {
            // When the remote side changed, this removes top-level entries through
            // onEnabledChanged(true) before items are recreated.
            super.applyRemote();
            for (SyncItem item : remoteChanges.items) {
                // Deleted items are removed by removeDeleted afterwards; both passes
                // skip them.
                if (isDeleted(item)) {
                    continue;
                }

                int index = findIndex(item.id);
                // Items that already exist are skipped in this pass; their values are applied in
                // the second pass.
                if (index >= 0) {
                    continue;
                }

                warnIfMissing(index, item);
                if (isFolder(item)) {
                    FolderItem folder = (FolderItem) item;
                    String title = folder.title != null ? folder.title : "";
                    // New folders are created under -1 with their title; the second pass applies
                    // any move.
                    index = model3.createFolder(-1, title);
                } else {
                    FavoriteItem favorite = (FavoriteItem) item;
                    String title = favorite.title != null ? favorite.title : "";
                    if (TextUtils.isEmpty(favorite.url)) {
                        String message = String.format(Locale.US,
                                "New favorite %s (%s) without url", item.id, title);
                        fail(message);
                    }

                    index = model3.addBookmark(title, favorite.url);
                }

                // The uuid is attached so the second pass and later findIndex calls can locate the
                // new item.
                model3.setUuid(index, item.id);
            }

            // Items in now should exist if we do not report a fatal error.
            setFoldersOpen(true);
            // startBatch records that folder batches are open, so the catch block closes them only
            // in that case.
            startBatch = true;
            for (SyncItem item : remoteChanges.items) {
                if (isDeleted(item)) {
                    continue;
                }

                int index = findIndex(item.id);
                if (isFolder(item)) {
                    FolderItem folder = (FolderItem) item;
                    // A folder's title is only changed when the remote record carries one.
                    if (folder.title != null) {
                        model2.updateItem(index, folder.title, null);
                    }

                    if (folder.targetFolderUuid != null) {
                        int parent = resolveUuid(folder.targetFolderUuid);
                        // A folder may only be moved next to a top-level folder.
                        if (parent == -1 || model3.getParent(parent) == -1) {
                            model3.move(index, -1, parent);
                        } else {
                            String message = String.format(Locale.US,
                                    "The folder %s try to move to another folder %s",
                                    folder.id, folder.targetFolderUuid);
                            fail(message);
                        }
                    }
                } else {
                    FavoriteItem favorite = (FavoriteItem) item;
                    if (favorite.title != null || favorite.url != null || favorite.description != null) {
                        model2.updateItem(index, favorite.title, favorite.url);
                    }

                    if (favorite.deleted) {
                        model3.markDeleted(index);
                    }

                    if (favorite.newParentUuid != null || favorite.parentUuid != null) {
                        // Both uuids are resolved even if one is null, since null or empty
                        // resolves to -1. For example, with parentUuid set and newParentUuid null,
                        // target is -1, the check is skipped and move(index, parent, -1) runs.
                        int parent = resolveUuid(favorite.parentUuid);
                        int target = resolveUuid(favorite.newParentUuid);
                        // An existing target must be a child of the stated parent; otherwise fail
                        // is called.
                        if (target >= 0 && model3.getParent(target) != parent) {
                            String message = String.format(Locale.US,
                                    "%s is not parent of %s when move %s",
                                    favorite.parentUuid, favorite.newParentUuid, favorite.id);
                            fail(message);
                        }

                        model3.move(index, parent, target);
                    }
                }
            }

            // Deleted items are removed only after all updates, so a move that names one of them
            // by uuid can still resolve it. Pending local changes are then discarded.
            removeDeleted();
            storage.clear();
        } catch (Throwable e) {
            if (startBatch) {
                setFoldersOpen(false);
            }

            this.model2.clearAll();
            PushedFavoriteManager.getInstance().removeEmptyFolders();
            PushedFavoriteManager.getInstance().endBatch();
            EventBus.post(new FavoritesChangedEvent());
            throw e;
        }

        setFoldersOpen(false);

        this.model2.clearAll();

        PushedFavoriteManager.getInstance().removeEmptyFolders();
        PushedFavoriteManager.getInstance().endBatch();
        EventBus.post(new FavoritesChangedEvent());
    }
}
