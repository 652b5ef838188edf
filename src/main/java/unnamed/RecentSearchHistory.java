/*
 * Singleton holding history entry strings read through AppEnvironment. refresh rebuilds the list,
 * and the observer created with the instance calls refresh when history changes.
 */
package unnamed;

import java.util.LinkedList;

public final class RecentSearchHistory {
    private static RecentSearchHistory instance = new RecentSearchHistory();
    public final LinkedList<String> entries = new LinkedList<>();
    public final HistoryObserver observer = new HistoryObserver(this, (byte) 0);

    protected RecentSearchHistory() {
    }

    public static RecentSearchHistory getInstance() {
        return instance;
    }

    public final void refresh() {
        // Clearing first keeps repeated refreshes from stacking duplicates.
        this.entries.clear();
        AppEnvironment.getInstance();
        int[] ids = AppEnvironment.getHistoryIds();
        // Walks ids from last to first, so ids [3, 7, 9] give entries for 9, 7, 3 in that order.
        for (int length = ids.length - 1; length >= 0; length--) {
            LinkedList<String> linkedList = this.entries;
            AppEnvironment.getInstance();
            linkedList.add(AppEnvironment.getHistoryEntry(ids[length]));
        }
    }

    public static void load() {
        AppEnvironment.getInstance();
        AppEnvironment.loadHistory();
    }
}
