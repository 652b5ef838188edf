package unnamed;

/**
 * What the upgrade panel and its dialogs ask the upgrade manager to do.
 */
public interface UpgradeActions {
    /** Drops the failed download and checks for an update again. */
    void onDownloadRetry();

    /** Makes the newly found upgrade the current one and starts downloading it. */
    void onReplaceWithPending();

    /** Installs the downloaded upgrade. */
    void onInstallReady();

    /** Pauses a running upgrade download, or resumes (or re-checks) a paused one. */
    void onNetworkChanged();
}
