/*
 * Moves a finished update check from the checker thread onto the manager's handler, sending
 * message code 1, 2 or 3 to match the check type so UpgradeHandler picks the right branch. Type 1
 * is the automatic check, 2 the manual check started from ManualCheckTask, and 3 the re-check of a
 * paused download.
 */
package unnamed;

final class CheckResultHandler implements UpgradeCallback {
    final UpgradeManager manager;
    final int checkType;
    final long startTime;

    CheckResultHandler(UpgradeManager manager, int checkType, long startTime) {
        this.manager = manager;
        this.checkType = checkType;
        this.startTime = startTime;
    }

    @Override
    public final void onUpgradeResult(UpgradeInfo upgradeInfo) {
        switch (checkType) {
            case 3:
                manager.handler.sendMessage(manager.handler.obtainMessage(3, upgradeInfo));
                break;
            case 2:
                long now = System.currentTimeMillis();
                // A manual result is held back until at least 2000 ms after the check began. For
                // example, a reply after 500 ms waits another 1500 ms, and a reply after 2500 ms
                // is sent at once.
                long delay = now - startTime < 2000 ? 2000 - (now - startTime) : 0;
                manager.handler.sendMessageDelayed(manager.handler.obtainMessage(
                        2, upgradeInfo), delay);
                break;
            case 1:
                // An automatic result is dropped while a manual or resume check has set
                // manager.checking. The lock matches the write in checkForUpdate.
                synchronized (manager) {
                    if (manager.checking) {
                        return;
                    }
                }
                manager.handler.sendMessage(manager.handler.obtainMessage(1, upgradeInfo));
                break;
        }
    }
}
