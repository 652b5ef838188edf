/*
 * Sends MapCollections' column calls, as ArrayIterator makes them, straight to one ArrayMap, so
 * reads see its current contents and removals change it at once.
 */
package unnamed;

import java.util.Map;

/**
 * The MapCollections of an ArrayMap: each column operation reads or changes the map's arrays.
 */
final class ArrayMapCollections<K, V> extends MapCollections<K, V> {
    final ArrayMap<K, V> map;

    ArrayMapCollections(ArrayMap<K, V> map) {
        this.map = map;
    }

    @Override
    protected final int colGetSize() {
        // Counts entries, not array slots.
        return map.size;
    }

    @Override
    protected final Object colGetEntry(int index, int offset) {
        // Key and value are interleaved, the key at 2*index and its value right after; index 2
        // with offset 1 reads array[5].
        return map.array[(index << 1) + offset];
    }

    @Override
    protected final int colIndexOfKey(Object key) {
        return map.indexOfKey(key);
    }

    @Override
    protected final int colIndexOfValue(Object value) {
        return map.indexOfValue(value);
    }

    @Override
    protected final Map<K, V> colGetMap() {
        return map;
    }

    @Override
    protected final void colPut(Object key, Object value) {
        map.put((K) key, (V) value);
    }

    @Override
    protected final Object colSetValue(int index, Object value) {
        return map.setValueAt(index, value);
    }

    @Override
    protected final void colRemoveAt(int index) {
        map.removeAt(index);
    }

    @Override
    protected final void colClear() {
        map.clear();
    }
}
