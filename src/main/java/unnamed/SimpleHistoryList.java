/*
 * A history list backed by an array list, with a current index fixed at construction. Items are
 * added through the package-visible list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SimpleHistoryList implements HistoryList {
    final List<HistoryItem> items = new ArrayList();
    /**
     * The index is not checked against the list. Unless enough items are added first, using it as
     * a position makes ArrayList.get throw IndexOutOfBoundsException.
     */
    private final int currentIndex;

    public SimpleHistoryList(int currentIndex2) {
        this.currentIndex = currentIndex2;
    }

    @Override
    public final int getSize() {
        return this.items.size();
    }

    @Override
    public final HistoryItem getItem(int index) {
        return (HistoryItem) this.items.get(index);
    }

    @Override
    public final int getCurrentIndex() {
        return this.currentIndex;
    }
}
