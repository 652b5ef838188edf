/*
 * Adapts the shared BookmarkSyncManager.bookmarkModel to ModelAccessor and offers static helpers
 * for order, parents, children and updates. Entries are looked up by id in bookmarksById, and
 * unknown ids give -1 or an empty array instead of failing. Every id counts as visible, so
 * updateFlags records changes for any id. getAllIds lists all descendants of -1 depth-first, each
 * parent before its children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class TreeModelAdapter extends ModelAccessor {
    private TreeModelAdapter() {
    }

    TreeModelAdapter(byte marker) {
        this();
    }

    /**
     * previousId is set before moveItems so the move sees the new predecessor; an unknown id does
     * nothing.
     */
    static void setOrder(int targetIds, int parentId, int previousId) {
        BookmarkManager syncModel = BookmarkSyncManager.bookmarkModel;
        BookmarkEntry targetBookmark = syncModel.bookmarksById.get(targetIds);
        if (targetBookmark != null) {
            targetBookmark.previousId = previousId;
            syncModel.moveItems(Arrays.asList(targetIds), parentId, false);
        }
    }

    static void updateItem(int targetIds, String title, String icon) {
        // Passes 0 and false as the last two arguments of the model's updateItem.
        BookmarkSyncManager.bookmarkModel.updateItem(targetIds, title, icon, 0, false);
    }

    private static int[] toIntArray(List<Integer> integers) {
        int ret[] = new int[integers.size()];
        Iterator<Integer> iterator = integers.iterator();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = iterator.next().intValue();
        }
        return ret;
    }

    static boolean isFolder(int itemId) {
        BookmarkManager model = BookmarkSyncManager.bookmarkModel;
        // Folder status is taken from the enabled field of the bookmark info.
        return model.getBookmarkInfo(itemId).enabled;
    }

    static int[] getChildIds(int parentId) {
        BookmarkManager model = BookmarkSyncManager.bookmarkModel;
        BookmarkEntry parent = model.bookmarksById.get(parentId);
        if (parent != null) {
            return parent.getChildIds();
        }

        return new int[0];
    }

    /**
     * Returns the entry's parentId, or -1 for an unknown id, the same value used for the root.
     */
    static int getNodeId(int itemId) {
        BookmarkManager model = BookmarkSyncManager.bookmarkModel;
        BookmarkEntry parent = model.bookmarksById.get(itemId);
        if (parent != null) {
            return parent.parentId;
        }

        return -1;
    }

    /**
     * Returns the entry's previousId, or -1 for an unknown id.
     */
    static int getOrder(int itemId) {
        BookmarkManager model = BookmarkSyncManager.bookmarkModel;
        BookmarkEntry target = model.bookmarksById.get(itemId);
        if (target != null) {
            return target.previousId;
        }

        return -1;
    }

    @Override
    final int findIndex(String uuid) {
        BookmarkManager model = BookmarkSyncManager.bookmarkModel;
        if (BookmarkManager.isEnabled()) {
            for (int i = 0; i < model.bookmarksById.size(); ++i) {
                BookmarkEntry entry = model.bookmarksById.valueAt(i);
                if (uuid.equals(entry.uuid)) {
                    return entry.bookmarkId;
                }
            }
        }

        return -1;
    }

    @Override
    final void deleteItem(int itemId) {
        BookmarkManager model = BookmarkSyncManager.bookmarkModel;
        model.removeItems(Arrays.asList(itemId), false);
    }

    /**
     * Unlike the favorites model there is no visibility filter, and a non-folder root contributes
     * nothing.
     */
    final void collectChildren(int root, List<Integer> children, boolean recursively) {
        if (isFolder(root)) {
            for (int id : getChildIds(root)) {
                children.add(id);
                if (recursively) {
                    collectChildren(id, children, recursively);
                }
            }
        }
    }

    @Override
    final int[] getAllIds() {
        ArrayList<Integer> children = new ArrayList<>();
        collectChildren(-1, children, true);
        return toIntArray(children);
    }

    @Override
    final boolean isVisible(int id) {
        return true;
    }

    @Override
    final String getUuid(int id) {
        // -1 maps to an empty string without a lookup, which BaseSyncer.findIndex maps back to -1.
        if (id == -1) {
            return "";
        } else {
            BookmarkManager model = BookmarkSyncManager.bookmarkModel;
            return model.getBookmarkInfo(id).uuid;
        }
    }
}
