/*
 * Links the download manager to its service. On connect it stores the binder, sends the manager's
 * token through transaction 1 and, if that call succeeds, hands the returned string to
 * handleServiceResult and replays the queued ChunkInfo entries through restoreTask. flushPending
 * runs whether or not the call succeeded. On disconnect the binder is cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.Iterator;

/**
 * Service connection for the download manager.
 *
 */
final class DownloadServiceConnection implements ServiceConnection {
    final DownloadManager2 manager;

    DownloadServiceConnection(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        manager.service = service;

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeStrongBinder(manager.token);
        if (manager.transact(1, data, reply)) {
            DownloadManager2.handleServiceResult(manager, reply.readString());

            Iterator<ChunkInfo> iterator = manager.pendingTasks.iterator();
            while (iterator.hasNext()) {
                if (manager.isConnected()) {
                    ChunkInfo chunkInfo = iterator.next();
                    DownloadManager2.restoreTask(manager, chunkInfo.task, chunkInfo.offset, chunkInfo.done);
                    // Each entry is removed once it has been restored, so a later connection does
                    // not replay it a second time.
                    iterator.remove();
                }
            }
        }
        reply.recycle();

        DownloadManager2.flushPending(manager);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        manager.service = null;
    }
}
