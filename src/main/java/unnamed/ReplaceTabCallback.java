package unnamed;

/**
 * Ends a tab swap once the old tab's snapshot is taken: the new tab becomes the active one and
 * the old one is closed.
 */
final class ReplaceTabCallback implements Runnable {
    private final MainEventHandler handler;
    private final TabReplaceEvent event;

    ReplaceTabCallback(MainEventHandler handler, TabReplaceEvent event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public final void run() {
        if (this.handler.containsTab(this.event.newTab)) {
            this.handler.activity.mTabManager.activateTab(this.event.newTab);
        }
        if (this.handler.containsTab(this.event.oldTab)) {
            this.handler.activity.closeTab(this.event.oldTab);
        }
    }
}
