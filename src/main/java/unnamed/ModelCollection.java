/*
 * Collection view over the value column (column 1) of a MapCollections. Reads and removals go to
 * the backing store, while add and addAll throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

final class ModelCollection implements Collection {
    final MapCollections backing;

    ModelCollection(MapCollections _base) {
        backing = _base;
    }

    @Override
    public final boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        backing.colClear();
    }

    @Override
    public final boolean contains(Object object) {
        return backing.colIndexOfValue(object) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        // An empty argument collection returns true.
        for (Object object : collection) {
            if (!contains(object)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return backing.colGetSize() == 0;
    }

    @Override
    public final Iterator iterator() {
        return new ArrayIterator(backing, 1);
    }

    @Override
    public final boolean remove(Object object) {
        int index = backing.colIndexOfValue(object);
        if (index >= 0) {
            backing.colRemoveAt(index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        int size = backing.colGetSize();
        boolean changed = false;
        int i = 0;
        // After a removal at i, later entries shift down by one, so i and size are both
        // decremented and the shifted entry is tested next. Example: values a, b, c with a
        // removed: index 0 is removed, i goes to -1 then 0, size becomes 2, and b is tested at
        // index 0. retainAll uses the same stepping.
        while (i < size) {
            if (collection.contains(backing.colGetEntry(i, 1))) {
                backing.colRemoveAt(i);
                i--;
                size--;
                changed = true;
            }
            i++;
        }
        return changed;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int size = backing.colGetSize();
        boolean changed = false;
        int i = 0;
        while (i < size) {
            if (!collection.contains(backing.colGetEntry(i, 1))) {
                backing.colRemoveAt(i);
                i--;
                size--;
                changed = true;
            }
            i++;
        }
        return changed;
    }

    @Override
    public final int size() {
        return backing.colGetSize();
    }

    @Override
    public final Object[] toArray() {
        // The values are taken from the backing store's column 1 accessor.
        return backing.colGetColumn(1);
    }

    @Override
    public final Object[] toArray(Object[] arr) {
        return backing.colToArray(arr, 1);
    }
}
