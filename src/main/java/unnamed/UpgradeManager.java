/*
 * Singleton that drives the upgrade lifecycle. It starts checks, turns results into a current or
 * offered UpgradeRecord, runs the record's download session, maps download status onto panel
 * states and passes finished files to installers. Check results and install outcomes arrive
 * through UpgradeHandler, download events through the DownloadListener3 callbacks, and user
 * choices through the UpgradeActions callbacks. currentUpgrade is written to pendingFile when
 * paused or finished so that restoreState can reload it. context, ui and pendingFile are set from
 * outside and must be in place before checks or downloads run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;
import com.opera.android.statistics.OupengStatsReporter;

import java.io.File;

public final class UpgradeManager implements UpgradeActions, DownloadListener3 {
    private static UpgradeManager instance = new UpgradeManager();

    public Context context;
    private final CoreLibsInfo coreInfo;
    private final CoreOptions coreOptions;
    /**
     * Set under the manager's lock by manual and resume checks; CheckResultHandler drops automatic
     * results while it is true.
     */
    volatile boolean checking;
    public UpgradePanel ui;
    final String productId;
    /**
     * Record being downloaded or installed. setDownloadState treats its status as 0 for offered, 1
     * for downloading, 2 for paused and 3 for downloaded.
     */
    public UpgradeRecord currentUpgrade;
    /**
     * Upgrade offered to the user but not yet downloading; onReplaceWithPending turns it into
     * currentUpgrade.
     */
    UpgradeRecord pendingUpgrade;
    File pendingFile;
    /**
     * Set by allowUpgrade. It lets an automatic diff-only result download without asking.
     */
    boolean upgradeAllowed = false;
    /**
     * When true, scheduleOrCheck calls scheduleCheck instead of checking now.
     */
    public boolean manualOnly = false;

    final Handler handler = new UpgradeHandler(this);
    private final AppConfig settings = AppConfig.getInstance();
    public UpgradeSettings updateScheduler;

    private UpgradeManager() {
        coreInfo = settings.coreInfo;
        coreOptions = settings.coreOptions;
        // Without core info the product id is the first CPU ABI. restoreState compares it with the
        // saved record's requestedAbi.
        productId = coreInfo != null ? coreInfo.productId : DeviceInfoUtils.getCpuAbis()[0];
    }

    /**
     * Maps the network generation to the code sent to the server and used in the Wi-Fi tests:
     * Wi-Fi is 1, 2G is 2, 3G or 4G is 3, and anything else is 0.
     */
    static int getNetworkType(Context context) {
        NetworkType networkType = DeviceInfoUtils.getKnownNetworkGeneration(context);
        return networkType == NetworkType.WIFI ? 1 : (networkType == NetworkType.TYPE_2G ? 2
                : (networkType == NetworkType.TYPE_3G || networkType == NetworkType.TYPE_4G ? 3 : 0));
    }

    public static UpgradeManager getInstance() {
        return instance;
    }

    /**
     * Acts on a check result according to its type. Type 3 restarts the matching current download,
     * or replaces it and downloads the new one at once. Type 2 clears any current record and
     * offers the result. Type 1 keeps an identical in-progress upgrade and may download a
     * diff-only core or a forced Wi-Fi upgrade immediately; otherwise it offers the result.
     * Offering sets pendingUpgrade and NEW_APP_AVAIL or NEW_CORE_AVAIL, or UP_TO_DATE when the
     * result has neither an APK nor a core.
     */
    static void handleUpgradeResult(UpgradeManager manager, UpgradeInfo upgradeInfo,
                                    int upgradeId) {
        UpgradeState newState = UpgradeState.UP_TO_DATE;

        final UpgradeRecord upgrade = new UpgradeRecord(
                manager.context, manager.productId, upgradeInfo, upgradeId);

        // HAVE_NEW_VERSION is reported before any decision is made; when both an APK and a core
        // are present, the APK version is reported.
        boolean avail = upgrade.hasApk() || upgrade.hasCore();
        if (avail) {
            OupengStatsReporter.report(new UpgradeStatsEvent(0,
                    DeviceInfoUtils.getAppVersionCode(AppEnvironment2.getAppContext()),
                    upgrade.hasApk() ? upgrade.newAppVersion : upgrade.newCoreVersion,
                    UpgradeEventType.HAVE_NEW_VERSION));
        }
        switch (upgradeId) {
            case 3:
                if (UpgradeRecord.isSameUpgrade(manager.currentUpgrade, upgrade)) {
                    manager.attachAndStart(manager.currentUpgrade);
                    return;
                } else {
                    manager.clearPending();

                    manager.currentUpgrade = upgrade;
                    manager.startDownload(0);
                }
                return;
            case 2:
                if (manager.currentUpgrade != null) {
                    manager.clearPending();
                }
                break;
            case 1:
                if (manager.currentUpgrade != null) {
                    // An unfinished partial download is cleared and the new result goes straight
                    // to offering, skipping the auto-download branches below.
                    if (manager.currentUpgrade.isPartial()
                            && manager.currentUpgrade.status != 3) {
                        manager.clearPending();
                        break;
                    } else if (UpgradeRecord.isSameUpgrade(manager.currentUpgrade, upgrade)) {
                        return;
                    } else {
                        manager.clearPending();
                    }
                }

                if (manager.upgradeAllowed
                        && (upgrade.type == UpgradeType.DIFF_ONLY)) {
                    boolean connected = DeviceInfoUtils.isConnected(manager.context);
                    // With no connection the diff-only result is dropped without any state change.
                    if (connected) {
                        // larger than 1 MB and not on wifi: offer it instead of downloading
                        if (upgrade.size > 1 * 1024 * 1024
                                && getNetworkType(manager.context) != 1) {
                            manager.pendingUpgrade = upgrade;
                            manager.ui.setCurrentVersion(upgrade.newCoreVersion,
                                    upgrade.releaseNotes);
                            manager.ui.showCoreDialog(false);
                            return;
                        }
                        manager.currentUpgrade = upgrade;
                        manager.ui.setState(UpgradeState.CORE_DIFF_AUTO_DOWNLOADING);
                        manager.startDownload(2);
                    }
                    return;
                } else if (SettingsManager.getInstance().getBooleanValue("wifi_auto_update")
                        && upgrade.forced
                        && getNetworkType(manager.context) == 1) {
                    manager.currentUpgrade = upgrade;
                    if (upgrade.hasApk()) {
                        manager.ui.setReleaseInfo(upgrade.newAppVersion, upgrade.releaseNotes);
                    } else if (upgrade.hasCore()) {
                        manager.ui.setCurrentVersion(upgrade.newCoreVersion, upgrade.releaseNotes);
                    }
                    manager.startDownload(1);
                    return;
                }
                break;
        }
        if (upgrade.hasApk()) {
            manager.ui.setReleaseInfo(upgrade.newAppVersion, upgrade.releaseNotes);
            manager.pendingUpgrade = upgrade;

            newState = UpgradeState.NEW_APP_AVAIL;
        } else if (upgrade.hasCore()) {
            manager.ui.setCurrentVersion(upgrade.newCoreVersion, upgrade.releaseNotes);
            // Bit 4 of notification_type asks for the core dialog, and bit 2 (further down) sets
            // panelShown. A value of 6, for example, sets both.
            boolean coreDialog = (upgradeInfo.notificationType & 4) != 0;
            if (coreDialog) {
                manager.ui.showCoreDialog(false);
            }
            manager.pendingUpgrade = upgrade;

            newState = UpgradeState.NEW_CORE_AVAIL;
        }
        if (newState == UpgradeState.NEW_APP_AVAIL || newState == UpgradeState.NEW_CORE_AVAIL) {
            OupengStatsReporter.report(new UpgradeStatsEvent(0,
                    DeviceInfoUtils.getAppVersionCode(AppEnvironment2.getAppContext()),
                    upgrade.hasApk() ? upgrade.newAppVersion : upgrade.newCoreVersion,
                    UpgradeEventType.ASK_FOR_DOWNLOAD));
        }
        manager.ui.panelShown = (upgradeInfo.notificationType & 2) != 0;
        manager.ui.setState(newState);
    }

    /**
     * True only for a non-null intent whose action is set and differs from ACTION_MAIN.
     */
    public static boolean isNonMainIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            return action != null && !action.equals(Intent.ACTION_MAIN);
        }
        return false;
    }

    /**
     * Reports an upgrade from the saved version code to the version code now running.
     */
    public static void reportUpgradeSuccess() {
        int fromVersion = SettingsManager.getInstance().savedVersionCode;
        int toVersion = DeviceInfoUtils.getAppVersionCode(AppEnvironment2.getAppContext());
        OupengStatsReporter.report(new UpgradeStatsEvent(fromVersion, toVersion,
                DeviceInfoUtils.getAppVersionOrNone(AppEnvironment2.getAppContext()),
                UpgradeEventType.UPGRADE_SUCCESS));
    }

    /**
     * Stores the status on currentUpgrade, derives the panel state from it, and saves the record
     * once it is paused (2) or downloaded (3). A resumable record always shows
     * CORE_DIFF_AUTO_DOWNLOADING. Direct records get app-specific or core-specific progress and
     * pause states, and other records show WIFI_AUTO_DOWNLOADING. currentUpgrade must be non-null.
     */
    final void setDownloadState(int downloadStatus) {
        UpgradeRecord record = currentUpgrade;
        UpgradeState newState = null;

        record.status = downloadStatus;
        record = currentUpgrade;
        if (record != null) {
            if (record.isResumable()) {
                newState = UpgradeState.CORE_DIFF_AUTO_DOWNLOADING;
            } else {
                switch (record.status) {
                    case 3:
                        if (record.hasApk()) {
                            newState = UpgradeState.READY_TO_INSTALL_APP;
                        } else if (record.hasCore()) {
                            newState = UpgradeState.READY_TO_INSTALL_CORE;
                        }
                        OupengStatsReporter.report(new UpgradeStatsEvent(0,
                                DeviceInfoUtils.getAppVersionCode(AppEnvironment2.getAppContext()),
                                record.hasApk() ? record.newAppVersion : record.newCoreVersion,
                                UpgradeEventType.ASK_FOR_INSTALL));
                        break;
                    case 2:
                        if (record.isDirect()) {
                            if (record.hasApk()) {
                                newState = UpgradeState.APP_DOWNLOAD_PAUSED;
                            } else if (record.hasCore()) {
                                newState = UpgradeState.CORE_DOWNLOAD_PAUSED;
                            }
                        } else {
                            newState = UpgradeState.WIFI_AUTO_DOWNLOADING;
                        }
                        break;
                    case 1:
                        if (record.isDirect()) {
                            if (record.hasApk()) {
                                newState = UpgradeState.APP_DOWNLOAD_IN_PROGRESS;
                            } else if (record.hasCore()) {
                                newState = UpgradeState.CORE_DOWNLOAD_IN_PROGRESS;
                            }
                        } else {
                            newState = UpgradeState.WIFI_AUTO_DOWNLOADING;
                        }
                        break;
                    case 0:
                        if (record.hasApk()) {
                            newState = UpgradeState.NEW_APP_AVAIL;
                        } else if (record.hasCore()) {
                            newState = UpgradeState.NEW_CORE_AVAIL;
                        }
                        break;
                }
            }
        }
        if (newState != null) {
            ui.setState(newState);
        }
        // Only paused and finished records are written to pendingFile, so a later restoreState
        // reloads one of those states.
        if (downloadStatus == 2 || downloadStatus == 3) {
            this.currentUpgrade.saveToFile(context, pendingFile);
        }
    }

    /**
     * Rebuilds the panel for a record. It first shows the release info, and restarts a partial
     * record paused while on Wi-Fi. Then a finished record shows its ready-to-install state, and a
     * direct record whose session is PAUSED shows paused with its progress. A record in status 0
     * or any unknown status causes the current record to be cleared.
     */
    static void handleRecordState(UpgradeManager manager,
                                  final UpgradeRecord record) {
        if (record != null) {
            if (record.hasApk()) {
                manager.ui.setReleaseInfo(record.newAppVersion, record.releaseNotes);
            } else if (record.hasCore()) {
                manager.ui.setCurrentVersion(record.newCoreVersion, record.releaseNotes);
            }

            if (record.isPartial()) {
                if (record.status == 2
                        && getNetworkType(manager.context) == 1) {
                    manager.attachAndStart(record);
                    manager.setDownloadState(1);
                }
            }

            switch (record.status) {
                case 3:
                    if (record.hasApk()) {
                        manager.ui.setState(UpgradeState.READY_TO_INSTALL_APP);
                    } else if (record.hasCore()) {
                        manager.ui.setState(UpgradeState.READY_TO_INSTALL_CORE);
                    }
                    break;
                case 1:
                case 2:
                    int state = 0;
                    if (record.isDirect()) {
                        DownloadTask4 session = record.session;
                        if (session != null && session.state == DownloadStatus2.PAUSED) {
                            long downloadedSize = session.getDownloadedBytes();
                            long size = session.totalBytes;
                            if (size > 0) {
                                // Percent done, capped at 100: 3,000,000 of 12,000,000 bytes gives
                                // 25. A total of 0 or less leaves the value at 0.
                                state = (int) (100 * downloadedSize / size);
                                if (state >= 100) {
                                    state = 100;
                                }
                            }
                            if (record.hasApk()) {
                                manager.ui.setState(UpgradeState.APP_DOWNLOAD_PAUSED);
                            } else if (record.hasCore()) {
                                manager.ui.setState(UpgradeState.CORE_DOWNLOAD_PAUSED);
                            }
                            manager.ui.setDownloadProgress(state, downloadedSize, size);
                        }
                        break;
                    }
                    break;
                default:
                    manager.clearPending();
                    break;
            }
        }
    }

    /**
     * Starts a background check of the given type unless the current record has checkDisabled set.
     * Manual and resume checks set checking, and manual checks also show MANUAL_UPDATE_CHECKING.
     * The result returns through CheckResultHandler, which reposts it to the handler with the same
     * type. No thread starts when the request body is empty.
     */
    final void checkForUpdate(int upgradeId) {
        if (currentUpgrade != null && currentUpgrade.checkDisabled) {
            return;
        }
        if (upgradeId != 1) {
            synchronized (this) {
                checking = true;
            }
            if (upgradeId == 2) {
                ui.setState(UpgradeState.MANUAL_UPDATE_CHECKING);
            }
        }
        // CheckResultHandler uses this start time to keep a manual result back until 2 seconds
        // have passed.
        long startTime = System.currentTimeMillis();
        final UpgradeChecker checker = new UpgradeChecker(upgradeId != 1,
                productId, coreOptions != null ? coreOptions.coreId : "");
        checker.listener = new CheckResultHandler(this, upgradeId, startTime);
        if (upgradeId == 2) {
            EventLogger.logBackendEvent(EventScope.UI, EventType.UPGRADE_CHECK_MANUAL.getString());
        } else {
            EventLogger.logBackendEvent(EventScope.UI, EventType.UPGRADE_CHECK_AUTO.getString());
        }
        OupengStatsReporter.report(new UpgradeStatsEvent(0,
                DeviceInfoUtils.getAppVersionCode(AppEnvironment2.getAppContext()),
                "", UpgradeEventType.CHECKING));
        final Context context = this.context;
        String request = checker.buildRequestBody(context);
        if (!TextUtils.isEmpty(request)) {
            Thread thread = new UpgradeCheckThread(checker, context, request);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    /**
     * Gives currentUpgrade a new session that writes newversion.zip in the upgrade directory,
     * starts it, and marks the record downloading. downloadType is stored so that onFailed can
     * restart with the same type. currentUpgrade must be set.
     */
    final void startDownload(int downloadType) {
        currentUpgrade.downloadType = downloadType;
        if (currentUpgrade.session != null) {
            // Any earlier session is deleted before a new one takes the same file name.
            currentUpgrade.session.delete();
        }
        final File destination = new File(getUpgradeDir(), "newversion.zip");
        currentUpgrade.session = new DownloadTask4(currentUpgrade.url, destination, currentUpgrade.size);

        attachAndStart(currentUpgrade);
        setDownloadState(1);
        if (currentUpgrade.hasApk()) {
            if (currentUpgrade.upgradeId == 1) {
                EventLogger.logBackendEvent(EventScope.UI, EventType.UPGRADE_REQ_APK_AUTO.getString());
            } else if (currentUpgrade.upgradeId == 2) {
                EventLogger.logBackendEvent(EventScope.UI, EventType.UPGRADE_REQ_APK_MANUAL.getString());
            }
        }
        OupengStatsReporter.report(new UpgradeStatsEvent(0,
                DeviceInfoUtils.getAppVersionCode(AppEnvironment2.getAppContext()),
                currentUpgrade.hasApk() ? currentUpgrade.newAppVersion : currentUpgrade.newCoreVersion,
                UpgradeEventType.START_DOWNLOAD));
    }

    static void pauseCurrentDownload(UpgradeManager manager) {
        manager.pauseDownload(5);
    }

    /**
     * With manualOnly set, scheduleCheck is called with 0 instead of running an automatic check
     * now.
     */
    static void scheduleOrCheck(UpgradeManager manager) {
        if (manager.manualOnly) {
            UpgradeSettings.scheduleCheck(0L);
        } else {
            manager.checkForUpdate(1);
        }
    }

    final File getUpgradeDir() {
        // Private "upgrade" directory; downloads are written here and deleteUpgradeFiles empties
        // it.
        return context.getDir("upgrade", Context.MODE_PRIVATE);
    }

    static boolean allowUpgrade(UpgradeManager manager) {
        // Assignment expression: it sets upgradeAllowed and always returns true.
        return manager.upgradeAllowed = true;
    }

    /**
     * Passes the downloaded file to the installer that matches the record type. APK_ONLY calls
     * NativeLibInstaller.installLibrary directly. APK_AND_DIFF patches on a low-priority
     * LibraryPatchThread. CORE_ONLY and DIFF_ONLY go to NativeLibInstaller.startInstall, with the
     * flag set to true only for DIFF_ONLY. The manager's handler is passed to the workers that
     * receive it.
     */
    private void installDownloaded() {
        Thread thread;
        switch (currentUpgrade.type) {
            case APK_ONLY:
                NativeLibInstaller.installLibrary(context, currentUpgrade.session.file);
                break;
            case APK_AND_DIFF:
                ui.setState(UpgradeState.PREPARING_INSTALL_APP);
                thread = new LibraryPatchThread(getUpgradeDir(),
                        currentUpgrade.apkName, currentUpgrade.diffName,
                        currentUpgrade.session.file, currentUpgrade.newCoreId,
                        currentUpgrade.requestedAbi,
                        handler, context);
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();
                break;
            case CORE_ONLY:
                ui.setState(UpgradeState.INSTALLING_CORE);
                NativeLibInstaller.startInstall(handler, currentUpgrade.session.file, getUpgradeDir(), false);
                break;
            case DIFF_ONLY:
                // A resumable diff installs without switching the panel to INSTALLING_CORE.
                if (!currentUpgrade.isResumable()) {
                    ui.setState(UpgradeState.INSTALLING_CORE);
                }
                NativeLibInstaller.startInstall(handler, currentUpgrade.session.file, getUpgradeDir(), true);
                break;
        }
    }

    /**
     * Reloads the saved record and keeps it only if all of these hold: it was saved by the same
     * app version name, has a type other than NONE, and has downloaded bytes. It must also target
     * this product id and be past status 0. It must not carry a core while the AppConfig feature
     * is enabled. Any other record is cleared together with its sessions and pendingFile.
     */
    static void restoreState(UpgradeManager manager) {
        manager.currentUpgrade = UpgradeRecord.readFromFile(manager.pendingFile);
        if (manager.currentUpgrade != null) {
            final UpgradeRecord upgrade = manager.currentUpgrade;
            String versionName = AppEnvironment2.getPackageInfo2(manager.context).versionName;
            boolean hasUpdate = TextUtils.equals(versionName, upgrade.appVersion)
                    && upgrade.type != UpgradeType.NONE
                    && (!upgrade.hasCore() || !AppConfig.getInstance().isFeatureEnabled()) && upgrade.session != null
                    && upgrade.session.getDownloadedBytes() > 0;
            if (hasUpdate
                    && manager.productId.equals(manager.currentUpgrade.requestedAbi)
                    && manager.currentUpgrade.status != 0) {
                return;
            }
        }
        manager.clearPending();
    }

    final void onUpToDate() {
        ui.setState(UpgradeState.UP_TO_DATE);
    }

    /**
     * Deletes the entries directly inside the upgrade directory. Non-empty subdirectories stay,
     * and a failed listing does nothing.
     */
    static void deleteUpgradeFiles(UpgradeManager manager) {
        File[] files = manager.getUpgradeDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Stops the session thread, keeps the file timestamp and marks the session PAUSED, then sets
     * status 2, which also saves the record. The argument is stored as pausedBy: 2 after a failed
     * download, 3 after a network change, and 5 from pauseCurrentDownload.
     */
    public final void pauseDownload(int downloadType) {
        currentUpgrade.pausedBy = downloadType;
        DownloadTask4 session = currentUpgrade.session;
        session.stopThread();
        session.timestamp = session.getFileTimestamp();
        session.state = DownloadStatus2.PAUSED;

        setDownloadState(2);
    }

    @Override
    public final void onChunkProgress(
            int percentComplete, long downloadedSize, long size) {
        // Only direct downloads report progress to the panel. When the session does not know the
        // total, the record's expected size is used instead.
        if (currentUpgrade.isDirect()) {
            ui.setDownloadProgress(percentComplete,
                    downloadedSize, size > 0 ? size : currentUpgrade.size);
        }
    }

    /**
     * On completion the record moves to status 3 and is saved. A partial download then prompts the
     * user to install, and any other download installs at once. On failure a resumable download is
     * dropped quietly. Otherwise a direct download shows a retry dialog, and the record is paused
     * with reason 2 and saved.
     */
    @Override
    public final void onStateChanged(DownloadStatus2 status) {
        DialogType dialogType = null;
        switch (status) {
            case COMPLETED:
                EventLogger.logBackendEvent(EventScope.UI, EventType.UPGRADE_DOWNLOAD.getString());
                OupengStatsReporter.report(new UpgradeStatsEvent(0,
                        DeviceInfoUtils.getAppVersionCode(AppEnvironment2.getAppContext()),
                        currentUpgrade.hasApk() ? currentUpgrade.newAppVersion : currentUpgrade.newCoreVersion,
                        UpgradeEventType.DOWNLOAD_FINISH));
                setDownloadState(3);
                if (currentUpgrade.isPartial()) {
                    if (currentUpgrade.hasApk()) {
                        dialogType = DialogType.NEW_APP_DOWNLOADED;
                        SettingsDialog dialog = ui.createDialog(ui.getString(
                                R.string.notification_new_version)
                                + " v" + ui.coreVersion, ui.coreDescription,
                                R.string.dialog_install, R.string.dialog_later,
                                dialogType);
                        ui.attachShowListener(dialog);
                        dialog.show();
                    } else {
                        ui.showCoreDialog(true);
                    }
                } else {
                    installDownloaded();
                }
                break;
            case FAILED:
                EventLogger.logBackendEvent(EventScope.UI, EventType.UPGRADE_DOWNLOAD_FAIL.getString());
                if (currentUpgrade.isResumable()) {
                    onUpToDate();
                    clearPending();
                } else {
                    if (currentUpgrade.isDirect()) {
                        SettingsDialog dialog = ui.createDialog(ui.getString(
                                R.string.notification_apk_download_failed),
                                ui.getString(R.string.dialog_download_failed_description),
                                R.string.dialog_retry, R.string.dialog_later,
                                DialogType.DOWNLOAD_FAILED);
                        dialog.show();
                    }
                    pauseDownload(2);
                }
                break;
        }
    }

    /**
     * Retry discards the current record and starts a fresh manual check 300 ms later through
     * ManualCheckTask.
     */
    @Override
    public final void onDownloadRetry() {
        clearPending();
        handler.postDelayed(new ManualCheckTask(this), 300);
    }

    @Override
    public final void onReplaceWithPending() {
        // Turns an offered upgrade of a type other than NONE into currentUpgrade and downloads it
        // with type 0.
        if (pendingUpgrade != null) {
            if (pendingUpgrade.type != UpgradeType.NONE) {
                currentUpgrade = pendingUpgrade;
                startDownload(0);
            }
        }
    }

    @Override
    public final void onInstallReady() {
        installDownloaded();
    }

    /**
     * A running download is paused with reason 3. A paused one resumes: after more than 24 hours
     * (86,400,000 ms) since the last resume check, a type 3 check decides whether to restart it or
     * replace it; otherwise the session restarts directly. In both cases the state is set to
     * downloading at once.
     */
    @Override
    public final void onNetworkChanged() {
        if (currentUpgrade.status == 1) {
            pauseDownload(3);
        } else if (currentUpgrade.status == 2) {
            if (System.currentTimeMillis() - currentUpgrade.lastResumeCheckTime > 86400000L) {
                checkForUpdate(3);
            } else {
                attachAndStart(currentUpgrade);
            }
            setDownloadState(1);
        }
    }

    /**
     * Deletes the broken session and restarts the download from scratch with the same
     * downloadType.
     */
    @Override
    public final void onFailed() {
        currentUpgrade.session.delete();
        startDownload(currentUpgrade.downloadType);
    }

    /**
     * Deletes pendingFile and both sessions of the current record, then drops the record;
     * pendingUpgrade is not touched. pendingFile must be set.
     */
    public final void clearPending() {
        pendingFile.delete();
        if (currentUpgrade != null) {
            final UpgradeRecord record = currentUpgrade;
            if (record.session != null) {
                record.session.delete();
            }
            if (record.downloadSession != null) {
                record.downloadSession.delete();
            }
            currentUpgrade = null;
        }
    }

    /**
     * Makes the manager the session's listener before restarting it, so that progress and state
     * changes reach onChunkProgress and onStateChanged. A null record or one without a session is
     * ignored.
     */
    void attachAndStart(UpgradeRecord record) {
        if (record == null || record.session == null) {
            return;
        }
        record.session.listener = this;
        record.session.restart();
    }
}
