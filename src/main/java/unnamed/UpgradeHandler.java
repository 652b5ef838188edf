/*
 * Main-thread dispatcher for the upgrade flow. Codes 1 to 3 carry check results from
 * CheckResultHandler and are forwarded to UpgradeManager.handleUpgradeResult with the same code.
 * Codes 4 to 6 update the panel and the current record after installation: relaunch needed,
 * install failed with a retry dialog, and ready to install. Every branch reads or changes the
 * manager's currentUpgrade and ui.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class UpgradeHandler extends Handler {
    final UpgradeManager manager;

    UpgradeHandler(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (message.obj != null) {
                    UpgradeInfo upgradeInfo = (UpgradeInfo) message.obj;
                    // check_interval is in seconds, so a value of 3600 schedules the next
                    // automatic check 3,600,000 ms ahead.
                    UpgradeSettings.scheduleCheck(upgradeInfo.checkInterval * 1000L);
                    UpgradeManager.handleUpgradeResult(
                            manager, upgradeInfo, 1);
                } else {
                    // A null result, from a failed request or an unparsable reply, is shown as up
                    // to date.
                    manager.ui.setState(UpgradeState.UP_TO_DATE);
                }
                break;
            case 2:
                if (message.obj != null) {
                    UpgradeManager.handleUpgradeResult(
                            manager, (UpgradeInfo) message.obj, 2);
                } else {
                    manager.ui.setState(UpgradeState.UP_TO_DATE);
                }
                break;
            case 3:
                // A resume result is acted on only while the current download is still in status
                // 1. The check time is recorded for the 24-hour test in onNetworkChanged. With no
                // result, the existing session is simply restarted rather than replaced.
                if (manager.currentUpgrade != null
                        && manager.currentUpgrade.status == 1) {
                    manager.currentUpgrade.lastResumeCheckTime = System.currentTimeMillis();
                    if (message.obj == null) {
                        manager.attachAndStart(manager.currentUpgrade);
                        break;
                    } else {
                        UpgradeManager.handleUpgradeResult(
                                manager, (UpgradeInfo) message.obj, 3);
                        break;
                    }
                }
                break;
            case 4:
                // Code 4 applies only when the record carries a core: it clears the record and its
                // sessions, and a non-resumable record also asks for a relaunch.
                if (manager.currentUpgrade.hasCore()) {
                    if (!manager.currentUpgrade.isResumable()) {
                        manager.ui.setState(UpgradeState.NEED_RELAUNCH);
                    }
                    manager.clearPending();
                }
                break;
            case 5:
                // Code 5: a resumable record is reset to up to date and cleared. Otherwise a retry
                // dialog is shown and the panel goes back to a ready-to-install state.
                if (manager.currentUpgrade.isResumable()) {
                    manager.onUpToDate();
                    manager.clearPending();
                } else {
                    SettingsDialog dialog = manager.ui.createDialog(manager.ui.getString(
                            R.string.notification_apk_download_failed), manager.ui.getString(
                            R.string.dialog_install_failed_description),
                            R.string.dialog_retry, R.string.dialog_later,
                            DialogType.INSTALL_FAILED);
                    dialog.show();
                    // An APK takes precedence over a core when choosing which ready state to show.
                    if (!manager.currentUpgrade.hasApk()) {
                        if (manager.currentUpgrade.hasCore()) {
                            manager.ui.setState(UpgradeState.READY_TO_INSTALL_CORE);
                        }
                    } else {
                        manager.ui.setState(UpgradeState.READY_TO_INSTALL_APP);
                    }
                }
                break;
            case 6:
                manager.ui.setState(UpgradeState.READY_TO_INSTALL_APP);
                break;
        }
    }
}
