/*
 * Adapts the AppEnvironment bookmark singleton to ModelAccessor for favorites, hiding the root and
 * two action URLs. Tree walks start at -1 and descend through hasChildren and getChildren,
 * skipping hidden nodes together with their subtrees. getAllIds therefore lists visible ids
 * depth-first, each parent before its children. getPrevious and getNext step over hidden siblings,
 * so callers only see visible neighbours.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FavoriteModel extends ModelAccessor {
    final AppEnvironment bookmarks;

    private FavoriteModel() {
        this.bookmarks = AppEnvironment.getInstance();
    }

    /**
     * The marker byte only selects this constructor; its value is not used.
     */
    FavoriteModel(byte marker) {
        this();
    }

    /**
     * Unboxes values in iteration order, so the list must not change during the copy.
     */
    private static int[] toIntArray(List<Integer> integers) {
        int ret[] = new int[integers.size()];
        Iterator<Integer> iterator = integers.iterator();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = iterator.next().intValue();
        }
        return ret;
    }

    @Override
    final int findIndex(String uuid) {
        return bookmarks.findIndex(uuid);
    }

    @Override
    final void deleteItem(int itemId) {
        bookmarks.deleteItem(itemId);
    }

    final void move(int itemId, int oldParent, int newParent) {
        bookmarks.move(itemId, oldParent, newParent);
    }

    final void updateItem(int itemId, String title, String url) {
        bookmarks.updateItem(itemId, title, url);
    }

    /**
     * A hidden child is neither added nor descended into; with recursively false, only the direct
     * visible children are listed.
     */
    final void collectChildren(int root, List<Integer> children, boolean recursively) {
        if (hasChildren(root)) {
            for (int id : getChildren(root)) {
                if (isVisible(id)) {
                    children.add(id);
                    if (recursively) {
                        collectChildren(id, children, recursively);
                    }
                }
            }
        }
    }

    @Override
    final int[] getAllIds() {
        ArrayList<Integer> ret = new ArrayList<>();
        collectChildren(-1, ret, true);
        return toIntArray(ret);
    }

    final String getTitle(int id) {
        return bookmarks.getTitle(id);
    }

    final void clearAll() {
        bookmarks.clearAll();
    }

    final int getParent(int id) {
        return bookmarks.getParent(id);
    }

    /**
     * Steps back repeatedly until it reaches a visible item or -1. For example, if the previous
     * sibling is a hidden action entry, the one before it is returned.
     */
    final int getPrevious(int id) {
        int ret = id;
        do {
            ret = bookmarks.getPrevious(ret);
            if (ret == -1 || isVisible(ret)) {
                break;
            }
        } while (true);
        return ret;
    }

    final int getNext(int id) {
        int ret = id;
        do {
            ret = bookmarks.getNext(ret);
            if (ret == -1 || isVisible(ret)) {
                break;
            }
        } while (true);
        return ret;
    }

    /**
     * The root is reported as hidden, and an item with a null URL counts as visible.
     */
    @Override
    final boolean isVisible(int id) {
        if (id != bookmarks.getRootId()) {
            String url = bookmarks.getUrl(id);
            if (url != null && (url.equals("action://download")
                    || url.equals("action://hab"))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    final String getUuid(int id) {
        return bookmarks.getUuid(id);
    }

    final boolean hasChildren(int id) {
        return bookmarks.hasChildren(id);
    }

    final List<Integer> getChildren(int id) {
        return bookmarks.getChildren(id);
    }

    @Override
    final boolean isDeleted(int id) {
        return bookmarks.isDeleted(id);
    }
}
