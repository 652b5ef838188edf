/*
 * Presents a MapCollections as a Set of Map.Entry values, reading by index through colGetEntry,
 * where column 0 is the key and column 1 the value. Queries, addAll and clear go straight to the
 * backing map. add, remove, removeAll, retainAll and both toArray forms throw
 * UnsupportedOperationException. Iteration uses a MapEntryIterator over the same map.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class MapEntrySet implements Set {
	final MapCollections map;

	MapEntrySet(MapCollections map) {
		this.map = map;
	}

	public final boolean add(Object object) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Puts every entry into the map and reports a change only if the size differs afterwards.
	 * Replacing an existing key's value therefore returns false.
	 */
	public final boolean addAll(Collection collection) {
		int oldSize = this.map.colGetSize();
		Iterator iterator = collection.iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			this.map.colPut(entry.getKey(), entry.getValue());
		}

		if (oldSize != this.map.colGetSize()) return true;
		else return false;
	}

	public final void clear() {
		this.map.colClear();
	}

	/**
	 * An entry matches only when its key is present and the stored value equals its value. Objects
	 * that are not entries never match.
	 */
	public final boolean contains(Object object) {
		if (object instanceof Map.Entry) {
			Map.Entry entry = (Map.Entry) object;
			int index = this.map.colIndexOfKey(entry.getKey());
			if (index >= 0) {
				Object value = this.map.colGetEntry(index, 1);
				return ArrayUtils.equal(value, entry.getValue());
			}
		}

		return false;
	}

	/**
	 * Stops at the first element that is not contained. An empty collection yields true.
	 */
	public final boolean containsAll(Collection collection) {
		Iterator iterator = collection.iterator();

		Object element;
		do {
			if (!iterator.hasNext()) return true;

			element = iterator.next();
		} while (this.contains(element));

		return false;
	}

	public final boolean equals(Object object) {
		return MapCollections.equalsSetHelper(this, object);
	}

	/**
	 * Adds up the key hash XOR value hash of each entry, counting null as 0, which is the
	 * Map.Entry hash rule. Example: one entry with hashes 3 and 5 gives 3 ^ 5 = 6.
	 */
	public final int hashCode() {
		int index = this.map.colGetSize() - 1;

		int hash;
		for (hash = 0; index >= 0; --index) {
			Object key = this.map.colGetEntry(index, 0);
			Object value = this.map.colGetEntry(index, 1);
			int keyHash;
			if (key == null) keyHash = 0;
			else keyHash = key.hashCode();

			int valueHash;
			if (value == null) valueHash = 0;
			else valueHash = value.hashCode();

			hash += valueHash ^ keyHash;
		}

		return hash;
	}

	public final boolean isEmpty() {
		return this.map.colGetSize() == 0;
	}

	public final Iterator iterator() {
		return new MapEntryIterator(this.map);
	}

	public final boolean remove(Object object) {
		throw new UnsupportedOperationException();
	}

	public final boolean removeAll(Collection collection) {
		throw new UnsupportedOperationException();
	}

	public final boolean retainAll(Collection collection) {
		throw new UnsupportedOperationException();
	}

	public final int size() {
		return this.map.colGetSize();
	}

	public final Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	public final Object[] toArray(Object[] array) {
		throw new UnsupportedOperationException();
	}
}
