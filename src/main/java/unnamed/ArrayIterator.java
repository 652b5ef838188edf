package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates one column of a MapCollections: offset 0 gives the keys and 1 the values. remove takes
 * out the entry last returned.
 */
final class ArrayIterator implements Iterator {
    final MapCollections collections;
    final int offset;
    int size;
    int index;
    boolean canRemove = false;

    ArrayIterator(MapCollections collections, int offset) {
        this.collections = collections;
        this.offset = offset;
        this.size = collections.colGetSize();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object result = collections.colGetEntry(index, offset);
        index++;
        canRemove = true;
        return result;
    }

    @Override
    public final void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        // The entries after it move down one place, so the next call reads the same index again.
        index--;
        size--;
        canRemove = false;
        collections.colRemoveAt(index);
    }
}
