/*
 * Base for one sync data type taking part in a request and reply round with a LinkManager.
 * onBuildRequest marks a request pending, clears remoteChanges and writes this handler's id, state
 * text and local results into the sink. remoteChanges, a ChangeSink, holds the incoming items,
 * completion flag and new state text. onSessionChanged applies them on success or drops them on
 * failure. enabled, localState, remoteChanged and subclass state persist in a per-handler file
 * that load reads in the same order saveLocalState writes it.
 */
package unnamed;

import android.util.Log;

import com.opera.android.OperaMainActivity;

import java.io.Closeable;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;

public abstract class LinkHandler implements SyncListener {
    public boolean enabled = true;
    protected final LinkManager linkManager;

    protected int handlerId;
    protected boolean hasPending = false;
    protected boolean remoteChanged = false;
    /**
     * "0" marks no saved state; onReset and a build request with remoteChanged set put it back,
     * and onBuildRequest checks for it.
     */
    private String localState = "0";
    /**
     * True only while applyRemote runs inside onSessionChanged.
     */
    protected boolean applyingRemote = false;
    protected final RemoteChanges remoteChanges = new RemoteChanges();

    LinkHandler(LinkManager manager) {
        this.linkManager = manager;
    }

    protected static void warnIfMissing(int itemId, SyncItem item) {
        if (itemId < 0 && item.status == 2) {
            String.format(Locale.US, "Try to modify an unexisted item %s, treat it as add", item.id);
        }
    }

    protected static boolean isDeleted(SyncItem item) {
        // Status 0 is "deleted" (LinkClient.SYNC_STATES). Other statuses are applied as additions or
        // changes.
        return item.status == 0;
    }

    @Override
    public final void onReset() {
        // Returns to the empty state and saves it at once, so a later load does not bring back the
        // old state.
        localState = "0";
        hasPending = false;
        remoteChanged = false;
        onEnabledChanged(false);
        resetLocal();
        saveLocalState();
    }

    public void load(OperaMainActivity activity) {
        handlerId = getId();
        setEnabled(true); // 作用体现在linkManager中是否有此handler. enable版本总是被注册进linkManager.
        DataInputStream in = null;
        // Fields are assigned only after the whole record, subclass state included, has been read.
        // A short or missing file therefore keeps the defaults and only calls resetLocal.
        try {
            in = new DataInputStream(FileStorage.getInstance().openInput("LinkHandler" + handlerId, "localState"));
            // The version byte is read to keep the stream aligned but is not checked.
            in.readByte(); // version
            boolean enabled = in.readBoolean();
            String localState = in.readUTF();
            boolean localChanged = in.readBoolean();
            readState(in);
            setEnabled(enabled);
            this.localState = localState;
            remoteChanged = localChanged;
        } catch (IOException ex) {
            Logger.log("link", "load link handler " + handlerId + " local state failed");
            resetLocal();
        } finally {
            IoUtils2.closeQuietly(new Closeable[]{in});
        }
    }

    @Override
    public void onBuildRequest(ResultSink sink) {
        // hasPending lets onSessionChanged act only on a round this handler took part in.
        // remoteChanges is cleared so only this round's reply gets applied.
        hasPending = true;
        RemoteChanges changes = remoteChanges;
        changes.items.clear();
        changes.complete = false;
        changes.newText = null;

        // Example: after a rejected reply flips remoteChanged to true, the next request drops the
        // state to "0" and calls removeItem for this handler before sending the state.
        if (remoteChanged) {
            localState = "0";
            sink.removeItem(handlerId);
            notifyChanged();
        } else if (localState.equals("0")) {
            if (shouldSyncDefault()) {
                sink.notifyRemoved(handlerId);
            }
            notifyChanged();
        }
        // Comes after the checks above, so it sends the state text as possibly reset to "0".
        sink.updateItem(handlerId, localState);
        fillResults(sink);
        finish();
    }

    protected abstract void readState(final DataInput in) throws IOException;

    protected abstract void writeState(final DataOutput out) throws IOException;

    @Override
    public void onSessionChanged(boolean success) {
        // Without a pending request nothing happens, so a reply that arrives after commitPending
        // is ignored.
        if (hasPending) {
            // prepareRemote runs on both outcomes; on failure nothing is applied or saved.
            prepareRemote();
            if (!success) {
                hasPending = false;
            } else {
                boolean lastRemoteChanged = remoteChanged;
                applyingRemote = true;
                try {
                    applyRemote();
                    // remoteChanged takes the reply's completion flag; a null newText keeps the
                    // current state text.
                    remoteChanged = remoteChanges.complete;
                    if (remoteChanges.newText != null) {
                        localState = remoteChanges.newText;
                    }
                } catch (DataTypeException ex) {
                    Log.e("link", "Error when applyRemoteChanges", ex);
                    // A rejected reply flips the previous flag. False becomes true, so the next
                    // build request starts from "0", and true becomes false.
                    remoteChanged = !lastRemoteChanged;
                }
                // Saved both after a successful apply and after a rejected one.
                saveLocalState();
                hasPending = false;
                applyingRemote = false;
                // notifyDone(0) is sent only when remoteChanged ends up true.
                if (remoteChanged) {
                    linkManager.notifyDone(0);
                }
            }
        }
    }

    protected abstract int getId();

    protected abstract void fillResults(ResultSink result);

    /**
     * The message carries getId(), for example dataType = 3 from TypedHistoryHandler.
     */
    protected final void fail(String reason) throws DataTypeException {
        throw new DataTypeException(getId(), reason);
    }

    protected abstract void onEnabledChanged(boolean enabled);

    /**
     * Disabling settles any pending round as a failure before unregistering, so a reply that comes
     * later is not applied.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            commitPending();
            linkManager.unregister(this);
        } else {
            // Re-add to make sure this is registered
            linkManager.unregister(this);
            linkManager.register(this);
        }
    }

    /**
     * Subclasses return true to have an empty "0" state reported through notifyRemoved.
     */
    protected boolean shouldSyncDefault() {
        return false;
    }

    protected abstract void prepareRemote();

    protected abstract void finish();

    protected abstract void applyRemote() throws DataTypeException;

    protected abstract void resetLocal();

    protected abstract void notifyChanged();

    /**
     * Only an enabled handler triggers a flush.
     */
    protected final void requestSync() {
        if (enabled) {
            linkManager.flush();
        }
    }

    protected final void commitPending() {
        if (hasPending) {
            onSessionChanged(false);
        }
    }

    /**
     * The layout must match what load reads: version 1, enabled, localState, remoteChanged, then
     * subclass state. Write failures are only logged.
     */
    protected final void saveLocalState() {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(FileStorage.getInstance().openOutput("LinkHandler" + handlerId, "localState"));
            out.writeByte(1);
            out.writeBoolean(enabled);
            out.writeUTF(localState);
            out.writeBoolean(remoteChanged);
            writeState(out);
        } catch (IOException ex) {
            Logger.log("link", "write link handler " + handlerId + " local state failed");
        } finally {
            IoUtils2.closeQuietly(new Closeable[]{out});
        }
    }


}
