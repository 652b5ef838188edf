/*
 * A main-thread step, posted when a page pushes history state, that asks the tab to resync its
 * current history entry.
 */
package unnamed;

final class HistoryPushStateTask implements Runnable {
    final String state;
    final String title;
    final JsBridge bridge;

    HistoryPushStateTask(JsBridge jsBridge, String str, String str2) {
        this.bridge = jsBridge;
        this.state = str;
        this.title = str2;
    }

    @Override
    public final void run() {
        this.bridge.tab.syncHistoryEntry();
    }
}
