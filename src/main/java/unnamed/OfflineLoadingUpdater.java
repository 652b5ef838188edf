package unnamed;

/**
 * Shows the next offline-loading hint while the tab is still the active one.
 */
final class OfflineLoadingUpdater implements Runnable {
    private final MainEventHandler handler;
    private final Tab tab;

    OfflineLoadingUpdater(MainEventHandler handler, Tab tab) {
        this.handler = handler;
        this.tab = tab;
    }

    @Override
    public final void run() {
        if (this.handler.activity.mTabManager.getActiveTab() == this.tab) {
            this.handler.updateOfflineStorageLoading(this.tab);
        }
    }
}
