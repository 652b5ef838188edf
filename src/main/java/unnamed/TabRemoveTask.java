package unnamed;

/**
 * Takes a tab out of a tab list once its thumbnail has faded out.
 */
final class TabRemoveTask implements Runnable {
    final TabHVListView listView;
    final Tab tab;

    TabRemoveTask(TabHVListView listView, Tab tab) {
        this.listView = listView;
        this.tab = tab;
    }

    @Override
    public final void run() {
        listView.dropTab(tab);
    }
}
