/*
 * Sync handler for typed history, data type id 3. fillResults turns each pending state in storage
 * into a TypedContentItem, filling content when bit 1 is set and hits when bit 2 is set.
 * applyRemote creates local entries for remote items whose ids are unknown. The
 * TypedHistoryAdapter serves both as its model and as its path to the manager's entries.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.Locale;

final class TypedHistoryHandler extends BaseSyncer {
    private final TypedHistoryAdapter store = new TypedHistoryAdapter();

    TypedHistoryHandler(LinkManager manager) {
        super(manager);
        // The shared manager reports its additions, deletions and flushes through this inherited
        // listener.
        TypedHistoryManager.getInstance().listener = listener;
    }

    @Override
    protected final int getId() {
        return 3;
    }

    @Override
    protected final void fillResults(ResultSink builder) {
        super.fillResults(builder);
        SparseArray states = this.storage.states;
        int n = states.size();

        for (int i = 0; i < n; ++i) {
            IntPairItem entry = (IntPairItem) states.valueAt(i);
            TypedContentItem item = new TypedContentItem();
            fillBase(item, entry);
            // States whose item has an empty id after fillBase are skipped.
            if (!TextUtils.isEmpty(item.id)) {
                if ((entry.flags & 1) != 0) {
                    // An entry deleted since it was flagged gives null content; hits fall back to
                    // 0 the same way.
                    TypedEntry content = this.store.manager.entries.get(entry.key);
                    item.content = content != null ? content.key : null;
                }

                if ((entry.flags & 2) != 0) {
                    TypedEntry content = this.store.manager.entries.get(entry.key);
                    item.hits = content != null ? content.hits : 0;
                }

                builder.addItem(item);
            }
        }

        this.collectStored(builder);
    }

    @Override
    protected final ModelAccessor createModel() {
        return this.store;
    }

    @Override
    protected final void applyRemote() throws DataTypeException {
        super.applyRemote();
        Iterator iterator = this.remoteChanges.items.iterator();

        while (iterator.hasNext()) {
            SyncItem item = (SyncItem) iterator.next();
            int itemId = this.findIndex(item.id);
            // For items that are not deleted, an unknown sync id creates a local entry.
            if (!isDeleted(item)) {
                TypedContentItem typedContent = (TypedContentItem) item;
                if (itemId < 0) {
                    warnIfMissing(itemId, typedContent);
                    // Empty content aborts the whole apply through fail, and items handled before
                    // it stay added.
                    if (TextUtils.isEmpty(typedContent.content)) {
                        this.fail(String.format(Locale.US, "New typed content %s without content", typedContent.id));
                    }

                    // The remote text is normalized and stored as typed with the remote hits. If
                    // that text already exists, add returns its id and keeps its typed flag, and
                    // the remote id then replaces its UUID.
                    itemId = this.store.manager.add(TypedHistoryManager.normalizeUrl(typedContent.content), typedContent.hits, true);
                    TypedEntry entry = this.store.manager.entries.get(itemId);
                    if (entry != null) {
                        entry.content = typedContent.id;
                    }
                }
            }
        }

        // Storage is cleared after applying, so the next fillResults starts with no states unless
        // new flags arrive.
        this.removeDeleted();
        this.storage.clear();
    }
}
