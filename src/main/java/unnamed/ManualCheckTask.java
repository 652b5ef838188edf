/*
 * Runnable, posted by onDownloadRetry, that starts a manual (type 2) update check.
 */
package unnamed;

final class ManualCheckTask implements Runnable {
    final UpgradeManager manager;

    ManualCheckTask(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.checkForUpdate(2);
    }
}
