/*
 * Keeps a text index of history entries keyed by lowercased URL. It is seeded from the history
 * store's URL map, then updated by the history events its subscribed methods receive.
 */
package unnamed;

import java.util.Locale;

final class HistoryUrlIndex {
    final TextIndex<HistoryEntry2> index;

    HistoryUrlIndex() {
        this.index = new TextIndex<HistoryEntry2>();
        for (HistoryEntry2 entry : HistoryStore.getInstance().urlMap.values()) {
            this.index.add(entry.getUrl().toLowerCase(Locale.US), entry);
        }
    }

    @Subscribe
    public final void onCleared(HistoryClearedEvent event) {
        // A history clear empties the index without rebuilding it.
        this.index.clear();
    }

    @Subscribe
    public final void onChanged(HistoryChangedEvent event) {
        switch (event.type) {
            case ADD:
                this.index.add(event.url.toLowerCase(Locale.US), event.entry);
                break;
            case REMOVE:
                this.index.remove(event.url.toLowerCase(Locale.US));
                break;
            // Other change types leave the index unchanged.
            default:
                break;
        }
    }
}
