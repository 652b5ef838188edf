/*
 * Presents the keys held by a MapCollections as a Set, reading and changing them through its col
 * callbacks, with column 0 as the key column. Each query asks the backing map at call time, so
 * size, membership, hashing and iteration follow its current contents. clear, remove, removeAll
 * and retainAll change the map itself, while add and addAll always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Set view of the keys of map. Removals pass through to it; additions are refused.
 */
final class MapKeySet implements Set {
    final MapCollections map;

    MapKeySet(MapCollections map) {
        this.map = map;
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
        map.colClear();
    }

    @Override
    public final boolean contains(Object object) {
        // A negative index from colIndexOfKey means the key is absent, so membership is just a
        // sign test.
        return map.colIndexOfKey(object) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        // Stops at the first missing element; an empty collection gives true.
        for (Object object : collection) {
            if (!contains(object)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object object) {
        return MapCollections.equalsSetHelper(this, object);
    }

    /**
     * Sums the key hashes, with null counting as 0, as the Set hash rule requires.
     */
    @Override
    public final int hashCode() {
        int hash = 0;
        for (int i = map.colGetSize() - 1; i >= 0; i--) {
            Object key = map.colGetEntry(i, 0);
            // For example, keys "a" and null give 97 + 0 = 97.
            hash += key == null ? 0 : key.hashCode();
        }
        return hash;
    }

    @Override
    public final boolean isEmpty() {
        return map.colGetSize() == 0;
    }

    @Override
    public final Iterator iterator() {
        // Index 0 selects the key column, as in hashCode, so the iterator walks keys rather than
        // values.
        return new ArrayIterator(map, 0);
    }

    @Override
    public final boolean remove(Object object) {
        int index = map.colIndexOfKey(object);
        if (index >= 0) {
            map.colRemoveAt(index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        int oldSize = map.colGetSize();
        for (Object object : collection) {
            remove(object);
        }
        // The result comes from a size change, so a collection of only absent or repeated keys
        // returns false after its first removal.
        return oldSize != map.colGetSize();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return MapCollections.retainAllHelper(map.colGetMap(), collection);
    }

    @Override
    public final int size() {
        return map.colGetSize();
    }

    @Override
    public final Object[] toArray() {
        return map.colGetColumn(0);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        return map.colToArray(array, 0);
    }
}
