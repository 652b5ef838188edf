/*
 * Callback that reruns showSyncError on the fragment; the refresh button passes it to
 * updateAccount.
 */
package unnamed;

final class RefreshRunnable2 implements Runnable {
    final SyncSettingsFragment fragment;

    RefreshRunnable2(SyncSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.showSyncError();
    }
}
