/*
 * Subscribes the download manager to event-bus events. A Wi-Fi-only change is sent to the service
 * through manager.transact as an int flag, 1 when enabled and 0 otherwise, with no reply expected.
 * A FragmentHolder event refreshes the downloads.
 */
package unnamed;

import android.os.Parcel;

/*
 * Handles events posted on the event bus for the download manager.
 */
final class DownloadEventHandler {
    final DownloadManager2 manager;

    private DownloadEventHandler(DownloadManager2 manager) {
        this.manager = manager;
    }

    DownloadEventHandler(DownloadManager2 manager, byte unused) {
        this(manager);
    }

    @Subscribe
    public final void onWifiOnlyChanged(WifiOnlyEvent event) {
        Parcel data = Parcel.obtain();
        data.writeInt(event.enabled ? 1 : 0);
        manager.transact(7, data, null);
    }

    @Subscribe
    public final void onConnectivityChanged(FragmentHolder holder) {
        manager.refreshDownloads();
    }
}
