package unnamed;

/**
 * Ends the settling of a tab list once its dragged thumbnail is back in place.
 */
final class SettleEndTask implements Runnable {
    final TabHVListView listView;

    SettleEndTask(TabHVListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        listView.layoutHelper.reset();
        TabHVListView.setSettling(listView, false);
    }
}
