/*
 * Mirrors the bookmark tree between the shared BookmarkManager model and a remote sync channel,
 * using item type 5 for folders and 4 for bookmarks. On the outgoing side, fillResults walks the
 * tree store from root key -1 and emits a FolderNode or BookmarkNode for each stored change entry,
 * filling only the fields whose flag bits are set. On the incoming side, applyRemote first inserts
 * items that have no local key, then applies title, url and parent changes, then removes deletions
 * and clears the stored entries. prepareRemote and finish register both item types with the link
 * manager.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class BookmarkSyncManager extends BaseSyncer {
    /**
     * Static, so every instance works on one model and shares its single syncer slot.
     */
    final static BookmarkManager bookmarkModel = BookmarkManager.getInstance();
    private final SyncFolderAdapter changeListener = new SyncFolderAdapter(this, (byte) 0);
    private final TreeModelAdapter nodeStore = new TreeModelAdapter((byte) 0);

    BookmarkSyncManager(LinkManager linkManager) {
        super(linkManager);
        // Routes model change notifications to this syncer; a later instance overwrites the slot
        // because bookmarkModel is static.
        bookmarkModel.syncer = changeListener;
    }

    // Item type 5 marks a folder, 4 a bookmark.
    static int itemType(boolean folder) {
        return folder ? 5 : 4;
    }

    private void fillNode(SyncItem node, IntPairItem entry, boolean folder) {
        fillBase(node, entry);
        // The type written here must agree with itemType and isFolder, which treat 5 as folder.
        node.type = folder ? 5 : 4;
    }

    /**
     * Depth-first walk: for each child it emits an item when storage holds an entry for it, then
     * recurses when the tree reports a folder, even if that folder has no entry, so changes below
     * an unchanged folder are still emitted.
     */
    private void collectChildren(ResultSink sink, int parentKey) {
        int[] children = nodeStore.getChildIds(parentKey);
        SparseArray<IntPairItem> items = storage.states;
        for (int childKey : children) {
            IntPairItem entry = items.get(childKey);
            if (entry != null) {
                BookmarkRecord bookmarkInfo = bookmarkModel.getBookmarkInfo(entry.key);
                // Records whose info reports enabled are emitted as FolderNode, all others as
                // BookmarkNode.
                if (bookmarkInfo.enabled) {
                    FolderNode node = new FolderNode();
                    fillNode(node, entry, true);

                    // Flag bits choose which fields are sent: 2 copies the title, 16 the parent
                    // from getOrder; a clear bit leaves the field null in the emitted item.
                    if ((entry.flags & 2) != 0) {
                        node.title = bookmarkInfo.title;
                    }
                    if ((entry.flags & 16) != 0) {
                        int parent = nodeStore.getOrder(entry.key);
                        node.targetFolderId = getUuid(parent);
                    }

                    sink.addItem(node);
                } else {
                    BookmarkNode node = new BookmarkNode();
                    fillNode(node, entry, false);

                    // For bookmarks, bit 1 sends targetFolderId from the record's position and bit
                    // 4 sends the url, in addition to bits 2 and 16.
                    if ((entry.flags & 1) != 0) {
                        node.targetFolderId = getUuid(bookmarkInfo.position);
                    }
                    if ((entry.flags & 16) != 0) {
                        int parent = nodeStore.getOrder(entry.key);
                        node.parentFolderId = getUuid(parent);
                    }
                    if ((entry.flags & 2) != 0) {
                        node.title = bookmarkInfo.title;
                    }
                    if ((entry.flags & 4) != 0) {
                        node.url = bookmarkInfo.url;
                    }

                    sink.addItem(node);
                }
            }
            if (nodeStore.isFolder(childKey)) {
                collectChildren(sink, childKey);
            }
        }
    }

    private static boolean isFolder(SyncItem node) {
        return node.type == 5;
    }

    /**
     * A null or empty uuid never fails and returns whatever findIndex gives; a non-empty uuid with
     * no local key calls fail.
     */
    private int resolveRemoteId(String uuid) throws DataTypeException {
        int key = findIndex(uuid);
        if (!TextUtils.isEmpty(uuid) && key < 0) {
            fail(String.format(Locale.US, "A remote uuid %s not found in client", uuid));
        }
        return key;
    }

    @Override
    protected final int getId() {
        return 4;
    }

    @Override
    protected final void fillResults(ResultSink sink) {
        // Base results first, then the tree walk from root -1, then the stored items.
        super.fillResults(sink);
        collectChildren(sink, -1);
        collectStored(sink);
    }

    @Override
    protected final void onEnabledChanged(boolean enabled) {
        // The enabled value is not consulted; every key collected under root -1 is deleted either
        // way.
        List<Integer> children = new ArrayList<>();
        nodeStore.collectChildren(-1, children, false);
        for (int key : children) {
            nodeStore.deleteItem(key);
        }
    }

    @Override
    protected final ModelAccessor createModel() {
        return nodeStore;
    }

    @Override
    protected final boolean shouldSyncDefault() {
        return true;
    }

    @Override
    protected final void prepareRemote() {
        // 4 and 5 are the bookmark and folder types from itemType, so both kinds are requested
        // here and attached in finish.
        linkManager.notifyResult(4);
        linkManager.notifyResult(5);
    }

    @Override
    protected final void finish() {
        linkManager.attach(4, remoteChanges);
        linkManager.attach(5, remoteChanges);
    }

    @Override
    protected final void applyRemote() throws DataTypeException {
        super.applyRemote();
        // First pass: creates every non-deleted remote item whose id has no local key; known items
        // are left to the second pass.
        for (SyncItem remoteItem : remoteChanges.items) {
            if (isDeleted(remoteItem)) {
                continue;
            }
            int key = findIndex(remoteItem.id);
            if (key >= 0) {
                continue;
            }

            warnIfMissing(key, remoteItem);
            if (isFolder(remoteItem)) {
                FolderNode folder = (FolderNode) remoteItem;
                // A missing title becomes empty; the parent is resolved (and may fail) even when
                // BookmarkManager.isEnabled() is false and no insert happens.
                String title = folder.title != null ? folder.title : "";
                int parent = resolveRemoteId(folder.targetFolderId);
                if (BookmarkManager.isEnabled()) {
                    int id = bookmarkModel.nextId();
                    bookmarkModel.insertItem(new BookmarkFolder(id, remoteItem.id, title, 0L, parent), -1, false);
                }
            } else {
                BookmarkNode item = (BookmarkNode) remoteItem;
                String title = item.title != null ? item.title : "";
                // A new bookmark must carry a url, otherwise fail is called before its parent is
                // resolved.
                if (TextUtils.isEmpty(item.url)) {
                    fail(String.format(Locale.US, "New bookmark %s (%s) without url", remoteItem.id, title));
                }
                int parent = resolveRemoteId(item.parentFolderId);
                if (BookmarkManager.isEnabled()) {
                    int id = bookmarkModel.nextId();
                    bookmarkModel.insertItem(new Bookmark(id, remoteItem.id, -1, title, item.url, 0L, parent), -1, false);
                }
            }
        }

        // Second pass runs after all inserts and applies changes to every non-deleted item; a null
        // title, url or folder id means that field is left as is.
        for (SyncItem remoteItem : remoteChanges.items) {
            if (isDeleted(remoteItem)) {
                continue;
            }
            int key = findIndex(remoteItem.id);
            if (isFolder(remoteItem)) {
                FolderNode folder = (FolderNode) remoteItem;

                if (folder.title != null) {
                    nodeStore.updateItem(key, folder.title, null);
                }
                if (folder.targetFolderId != null) {
                    int osId = resolveRemoteId(folder.targetFolderId);
                    // The move is refused when the target resolves to a key other than -1 whose
                    // getNodeId is not -1; otherwise setOrder gets -1 and the target key.
                    if (osId != -1 && nodeStore.getNodeId(osId) != -1) {
                        fail(String.format(Locale.US,
                                "The folder %s try to move to another folder %s", remoteItem.id, folder.targetFolderId));
                        continue;
                    }
                    nodeStore.setOrder(key, -1, osId);
                }
            } else {
                BookmarkNode item = (BookmarkNode) remoteItem;
                if (item.title != null || item.url != null) {
                    nodeStore.updateItem(key, item.title, item.url);
                }
                if (item.targetFolderId != null) {
                    int osId = resolveRemoteId(item.targetFolderId);
                    int index = resolveRemoteId(item.parentFolderId);
                    // When parentFolderId resolves, the node at that key must have
                    // targetFolderId's key as its getNodeId; both keys are then passed to
                    // setOrder.
                    if (index >= 0 && nodeStore.getNodeId(index) != osId) {
                        fail(String.format(Locale.US,
                                "%s is not parent of %s when move %s", item.targetFolderId,
                                item.parentFolderId, remoteItem.id));
                    }
                    nodeStore.setOrder(key, osId, index);
                }
            }
        }

        // Deletions run after both passes, and storage is cleared so the next fillResults sends no
        // stale flags.
        removeDeleted();
        storage.clear();
    }

    @Override
    public final int getFlagMask() {
        return 1;
    }
}
