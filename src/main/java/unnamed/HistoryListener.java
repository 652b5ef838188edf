package unnamed;

/**
 * Hears about the global history: a page visited, an entry changed (or dropped) with its URL, an
 * entry removed, or the history as a whole changed. Each method does nothing unless overridden.
 */
public abstract class HistoryListener {
    public void onPageVisited(int id) {
    }

    public void onPageTitleChanged(int id, String url) {
    }

    public void onPageRemoved(int id) {
    }

    public void onHistoryChanged() {
    }
}
