package unnamed;

/**
 * Steps of an app or core upgrade counted in the usage statistics.
 */
public enum UpgradeEventType {
    CHECKING,
    HAVE_NEW_VERSION,
    ASK_FOR_DOWNLOAD,
    START_DOWNLOAD,
    DOWNLOAD_FINISH,
    ASK_FOR_INSTALL,
    UPGRADE_SUCCESS
}
