/*
 * Adds the java.util.Map views on top of SimpleArrayMap's array storage. One ArrayMapCollections
 * helper is created lazily and shared. entrySet, keySet and values each build their view once over
 * that helper and cache it in a helper field, so repeated calls return the same object. putAll
 * grows the backing arrays once and then inserts each entry through put.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
    MapCollections<K, V> collections;

    private MapCollections<K, V> getCollections() {
        MapCollections<K, V> mapCollections;
        if (this.collections == null) {
            this.collections = new ArrayMapCollections(this);
        }
        mapCollections = this.collections;
        return mapCollections;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        MapCollections<K, V> collections = getCollections();
        Set<Map.Entry<K, V>> entrySet;
        Set<Map.Entry<K, V>> keySetView;
        // The entry set is cached in the helper's keySetView field, and keySet and values use the
        // other two fields, so each view has its own slot.
        if (collections.keySetView == null) {
            keySetView = new MapEntrySet(collections);
            entrySet = keySetView;
            collections.keySetView = entrySet;
        }
        keySetView = collections.keySetView;
        return keySetView;
    }

    @Override
    public Set<K> keySet() {
        MapCollections<K, V> collections = getCollections();
        Set<K> valuesView;
        Set<K> keySetView;
        if (collections.valuesView == null) {
            keySetView = new MapKeySet(collections);
            valuesView = keySetView;
            collections.valuesView = valuesView;
        }
        keySetView = collections.valuesView;
        return keySetView;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // required counts every incoming entry, so it is an upper bound when keys overlap.
        // Example: size 3 and a 5-entry map give 8; if hashes holds only 4, the arrays are
        // reallocated once instead of growing during the puts.
        int required = this.size + map.size();
        if (this.hashes.length < required) {
            int[] oldHashes = this.hashes;
            Object[] oldArray = this.array;
            super.allocArrays(required);
            if (this.size > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, this.size);
                // array has two slots per entry, hence size << 1: with 3 entries, 3 hashes and 6
                // array slots are copied.
                System.arraycopy(oldArray, 0, this.array, 0, this.size << 1);
            }
            // The old arrays go back to SimpleArrayMap only after their contents have been copied
            // into the new ones.
            SimpleArrayMap.recycleArrays(oldHashes, oldArray, this.size);
        }
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        MapCollections<K, V> collections = getCollections();
        Collection<V> entrySetView;
        Collection<V> modelCollection;
        if (collections.entrySetView == null) {
            entrySetView = new ModelCollection(collections);
            modelCollection = entrySetView;
            collections.entrySetView = modelCollection;
        }
        entrySetView = collections.entrySetView;
        return entrySetView;
    }
}
