/*
 * Base for entries in the history list: a section entry holds only the given title, and an item
 * entry loads its title from the history store by id.
 */
package unnamed;

public abstract class HistoryEntry3 {
    public String title;
    public final int itemId;
    final EntryKind kind;

    HistoryEntry3(String title) {
        // Section entries use -1 because they have no store item.
        this.itemId = -1;
        this.kind = EntryKind.SECTION;
        this.title = title;
    }

    HistoryEntry3(int itemId) {
        this.itemId = itemId;
        this.kind = EntryKind.ITEM;
        HistoryStore.getInstance();
        this.title = HistoryStore.getTitle(itemId);
    }
}
