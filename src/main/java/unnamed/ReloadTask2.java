/*
 * Rebuilds the handler's panel sections and then reschedules the panel's midnight refresh, in that
 * order.
 */
package unnamed;

final class ReloadTask2 implements Runnable {
    final HistoryEventHandler handler;

    ReloadTask2(HistoryEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.panel.reloadSections();
        this.handler.panel.scheduleMidnightRefresh();
    }
}
