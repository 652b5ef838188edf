package unnamed;

/**
 * Scrolls a tab list to a tab once it is laid out.
 */
final class ScrollToTabTask implements Runnable {
    final TabHVListView listView;
    final int position;
    final boolean smooth;

    ScrollToTabTask(TabHVListView listView, int position, boolean smooth) {
        this.listView = listView;
        this.position = position;
        this.smooth = smooth;
    }

    @Override
    public final void run() {
        listView.scrollToPosition(position, smooth);
    }
}
