/*
 * A section header entry that holds only a title, with item id -1.
 */
package unnamed;

public final class SectionEntry extends HistoryEntry3 {
    SectionEntry(String title) {
        super(title);
    }
}
