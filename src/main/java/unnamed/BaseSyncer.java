/*
 * Base sync handler that keeps pending local changes in an ItemStore, writes and reads them, and
 * maps between uuids and model ids through a ModelAccessor. load must run before findIndex,
 * getUuid or the remote hooks, because it creates the model through the subclass's createModel.
 * Local edits reach storage through SyncCommands. Subclasses turn storage into SyncItems for a
 * request with fillResults and collectStored. applyRemote, removeDeleted and resetLocal consume
 * remote changes and clear the pending set.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.opera.android.OperaMainActivity;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Locale;

abstract class BaseSyncer extends LinkHandler {
    ModelAccessor model;
    protected ItemStore storage = new ItemStore();
    protected SyncCommands listener = new SyncCommands(this);

    BaseSyncer(LinkManager manager) {
        super(manager);
    }

    /**
     * An empty or null uuid gives -1, the same value the model returns for an unknown uuid, so
     * callers need only test for a negative index.
     */
    protected final int findIndex(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return -1;
        }

        return model.findIndex(uuid);
    }

    /**
     * Negative indexes, including -1 for not-found or the root, become null without asking the
     * model.
     */
    protected final String getUuid(int index) {
        if (index < 0) {
            return null;
        }

        return model.getUuid(index);
    }

    @Override
    public final void load(OperaMainActivity activity) {
        super.load(activity);
        model = createModel();
    }

    /**
     * Flags of -1 mark a removal and give status 1; any other flag value gives status 2. The type
     * is set to the handler id, and subclasses may overwrite it afterwards.
     */
    protected final void fillBase(SyncItem result, IntPairItem favorite) {
        result.type = getId();
        result.status = favorite.flags == -1 ? 1 : 2;
        result.id = getUuid(favorite.key);
        result.flags = favorite.flags;
    }

    /**
     * Only remote items that isDeleted reports are touched, and an id with no local match is left
     * in place.
     */
    protected final void removeDeleted() {
        for (SyncItem item : remoteChanges.items) {
            if (isDeleted(item)) {
                int index = findIndex(item.id);
                if (index >= 0) {
                    model.deleteItem(index);
                } else {
                    String message = "Try to remove unexisted item %s, do nothing";
                    String.format(Locale.US, message, item.id);
                }
            }
        }
    }

    @Override
    protected final void notifyChanged() {
        ItemStore storage = this.storage;
        storage.clear();

        for (int targetId : model.getAllIds()) {
            storage.addFlag(targetId, -1);
        }
    }

    @Override
    protected void onEnabledChanged(boolean enabled) {
        for (int targetId : model.getAllIds()) {
            if (enabled || !model.isDeleted(targetId)) {
                model.deleteItem(targetId);
            }
        }
    }

    @Override
    protected void fillResults(ResultSink sink) {
    }

    protected abstract ModelAccessor createModel();

    /**
     * Named entries are emitted with status 0, carrying the stored type and the stored name as the
     * id.
     */
    protected final void collectStored(ResultSink sink) {
        for (NamedItem entry : storage.items) {
            int type = entry.type;
            String id = entry.name;
            SyncItem result = new SyncItem();
            result.type = type;
            result.status = 0;
            result.id = id;
            sink.addItem(result);
        }
    }

    @Override
    protected final void readState(DataInput input) throws IOException {
        ItemStore storage = this.storage;
        int flag = input.readInt();
        // A version below 2 is rejected before anything is cleared, so the current storage is kept
        // when this error is thrown.
        if (flag < 2) {
            throw new IOException("An older version storage, not supported");
        }

        storage.items.clear();
        for (int i = 0, size = input.readInt(); i < size; i++) {
            NamedItem entry = new NamedItem();
            entry.readState(input);
            storage.items.add(entry);
        }

        storage.states.clear();
        for (int i = 0, size = input.readInt(); i < size; i++) {
            IntPairItem entry = new IntPairItem();
            entry.readState(input);
            storage.states.put(entry.key, entry);
        }
    }

    @Override
    protected final void writeState(DataOutput output) throws IOException {
        ItemStore storage = this.storage;
        // Version 2 is the lowest value readState accepts.
        output.writeInt(2);

        output.writeInt(storage.items.size());
        for (NamedItem entry : storage.items) {
            entry.writeState(output);
        }

        output.writeInt(storage.states.size());
        SparseArray<IntPairItem> items = storage.states;
        for (int i = 0, size = items.size(); i < size; i++) {
            IntPairItem favorite = items.valueAt(i);
            favorite.writeState(output);
        }
    }

    @Override
    protected void applyRemote() throws DataTypeException {
        if (remoteChanged) {
            onEnabledChanged(true);
        }
    }

    /**
     * Mask 0 means updateFlags never widens flags; subclasses return bits that are all set as soon
     * as any one of them is.
     */
    protected int getFlagMask() {
        return 0;
    }

    @Override
    protected void prepareRemote() {
        linkManager.notifyResult(getId());
    }

    @Override
    protected void finish() {
        linkManager.attach(getId(), remoteChanges);
    }

    @Override
    protected final void resetLocal() {
        storage.clear();
    }
}
