package unnamed;

/**
 * What the upgrade panel shows: the state of the check, the download and the install of a new
 * app or core version.
 */
public enum UpgradeState {
    UP_TO_DATE,
    MANUAL_UPDATE_CHECKING,
    WIFI_AUTO_DOWNLOADING,
    CORE_DIFF_AUTO_DOWNLOADING,
    NEW_APP_AVAIL,
    NEW_CORE_AVAIL,
    APP_DOWNLOAD_IN_PROGRESS,
    APP_DOWNLOAD_PAUSED,
    CORE_DOWNLOAD_IN_PROGRESS,
    CORE_DOWNLOAD_PAUSED,
    READY_TO_INSTALL_APP,
    READY_TO_INSTALL_CORE,
    PREPARING_INSTALL_APP,
    INSTALLING_CORE,
    NEED_RELAUNCH
}
