/*
 * Returned by TypedHistoryHandler.createModel, it exposes TypedHistoryManager's entries by integer
 * id. The index arguments are entry ids, that is SparseArray keys, and each entry's content field
 * serves as its sync UUID.
 */
package unnamed;

final class TypedHistoryAdapter extends ModelAccessor {
    final TypedHistoryManager manager = TypedHistoryManager.getInstance();

    TypedHistoryAdapter() {
    }

    /**
     * Linear scan that returns the id of the first entry whose content equals uuid, or -1 if none
     * does; uuid must not be null.
     */
    @Override
    final int findIndex(String uuid) {
        TypedHistoryManager stored = this.manager;
        int n = stored.entries.size();

        for (int i = 0; i < n; ++i) {
            TypedEntry content = stored.entries.valueAt(i);
            if (uuid.equals(content.content)) {
                return stored.entries.keyAt(i);
            }
        }

        return -1;
    }

    /**
     * Removes the entry from both maps so its text can be added again under a new id. The listener
     * gets the removed UUID only while the manager is enabled, and unknown ids are ignored.
     */
    @Override
    final void deleteItem(int index) {
        TypedHistoryManager manager = this.manager;
        TypedEntry content = manager.entries.get(index);
        if (content != null) {
            manager.entries.remove(index);
            manager.idsByKey.remove(content.key);
            if (manager.enabled && manager.listener != null) {
                manager.listener.addItem(content.content);
            }

        }
    }

    /**
     * Ids come out in ascending order, because SparseArray keeps its keys sorted.
     */
    @Override
    final int[] getAllIds() {
        TypedHistoryManager manager = this.manager;
        int n = manager.entries.size();
        int[] ids = new int[n];

        for (int i = 0; i < n; ++i) {
            ids[i] = manager.entries.keyAt(i);
        }

        return ids;
    }

    @Override
    final boolean isVisible(int index) {
        return true;
    }

    @Override
    final String getUuid(int index) {
        TypedEntry content = this.manager.entries.get(index);
        return content != null ? content.content : null;
    }
}
