/*
 * Records local edits for a BaseSyncer: named entries through insertItem and per-id flags through
 * updateFlags. Each commits pending state first and then requests a sync. Both return false while
 * the syncer is applying remote changes, so applied remote data is not queued back as a local
 * edit.
 */
package unnamed;

public class SyncCommands implements SyncChangeListener {
    final BaseSyncer syncer;

    protected SyncCommands(BaseSyncer sync) {
        syncer = sync;
    }

    @Override
    public final void flush() {
        // Persists the syncer's local state.
        syncer.saveLocalState();
    }

    @Override
    public final void setFlags(int itemId, int flags) {
        updateFlags(itemId, flags);
    }

    @Override
    public void addItem(String str) {
        insertItem(str, syncer.handlerId);
    }

    protected final boolean insertItem(String id, int type) {
        if (syncer.applyingRemote) {
            return false;
        }

        syncer.commitPending();
        syncer.storage.items.add(new NamedItem(id, type));
        syncer.requestSync();
        return true;
    }

    @Override
    public void removeItem(int itemId) {
        updateFlags(itemId, -1);
    }

    protected final boolean updateFlags(int itemId, int flags) {
        if (syncer.applyingRemote) {
            return false;
        }

        // Items the model reports as hidden are never recorded.
        if (!syncer.model.isVisible(itemId)) {
            return false;
        }

        syncer.commitPending();

        int applyStrict = syncer.getFlagMask();
        // Example with mask 3: flags 2 become 3, flags 4 stay 4, and flags -1 stay -1.
        if ((flags & applyStrict) != 0) {
            flags |= applyStrict;
        }

        ItemStore storage = syncer.storage;
        storage.addFlag(itemId, flags);

        syncer.requestSync();
        return true;
    }

    protected final boolean tryRemove(int itemId) {
        return updateFlags(itemId, -1);
    }
}
