/*
 * Removes the panel's empty sections when run, which also posts the selection state and updates
 * the empty view.
 */
package unnamed;

final class RemoveEmptyTask implements Runnable {
    final HistoryPanel panel;

    RemoveEmptyTask(HistoryPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.removeEmptySections();
    }
}
