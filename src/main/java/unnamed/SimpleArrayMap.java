/*
 * Map kept in two parallel arrays: hashes holds key hash codes sorted ascending, and array holds
 * each entry's key at slot 2i and value at 2i+1. Lookups binary-search the hash and then scan
 * neighbours with the same hash, so colliding keys sit side by side, and a null key is stored
 * under hash 0. Backing arrays of capacity 4 and 8 are pooled across all instances through
 * allocArrays and recycleArrays; instance methods take no lock.
 */
package unnamed;

import java.util.Map;

public class SimpleArrayMap<K, V> {
    /**
     * Starts on shared empty arrays; the first put allocates capacity 4.
     */
    int[] hashes = ArrayUtils.EMPTY_INTS;
    Object[] array = ArrayUtils.EMPTY_OBJECTS;
    int size = 0;
    /**
     * Head of a stack of free capacity-8 arrays: slot 0 links to the next free array and slot 1
     * holds its hashes array; small_pool has the same layout for capacity 4.
     */
    static Object[] large_pool;
    static int large_pool_size;
    static Object[] small_pool;
    static int small_pool_size;

    /**
     * Searches only the hash-0 run, where non-null keys with hash code 0 also live, and matches
     * the slot that holds null.
     */
    private int indexOfNull() {
        final int N = this.size;
        if (N == 0) {
            return -1;
        }
        final int index = ArrayUtils.binarySearchInts(this.hashes, N, 0);
        // A negative index means no hash 0 exists and already encodes the insertion point; a hit
        // may land anywhere in the run, so both directions are scanned.
        if (index < 0 || this.array[index << 1] == null) {
            return index;
        }
        int end;
        for (end = index + 1; end < N && this.hashes[end] == 0; ++end) {
            if (this.array[end << 1] == null) {
                return end;
            }
        }
        int i;
        for (i = index - 1; i >= 0 && this.hashes[i] == 0; --i) {
            if (this.array[i << 1] == null) {
                return i;
            }
        }
        // ~end encodes the insertion point just past the run of equal hashes, so put recovers it
        // with ~; a run at 2..3 gives ~4, which is -5.
        return ~end;
    }

    /**
     * Same search as indexOfNull, but compares keys with equals, so key must be non-null.
     */
    private int indexOf(final Object key, final int hash) {
        final int N = this.size;
        if (N == 0) {
            return -1;
        }
        final int index = ArrayUtils.binarySearchInts(this.hashes, N, hash);
        if (index < 0 || key.equals(this.array[index << 1])) {
            return index;
        }
        int end;
        for (end = index + 1; end < N && this.hashes[end] == hash; ++end) {
            if (key.equals(this.array[end << 1])) {
                return end;
            }
        }
        int i;
        for (i = index - 1; i >= 0 && this.hashes[i] == hash; --i) {
            if (key.equals(this.array[i << 1])) {
                return i;
            }
        }
        return ~end;
    }

    /**
     * Pushes a capacity-8 or capacity-4 pair onto its pool while that pool holds fewer than 10;
     * other capacities are left to the garbage collector. Slots 2 to 2*size-1 are nulled, and
     * slots 0 and 1 become the link and the hashes reference.
     */
    static void recycleArrays(final int[] hashes, final Object[] array, final int size) {
        if (hashes.length == 8) {
            // Both pools are guarded by the ArrayMap class lock, shared with allocArrays.
            synchronized (ArrayMap.class) {
                if (SimpleArrayMap.large_pool_size < 10) {
                    array[0] = SimpleArrayMap.large_pool;
                    array[1] = hashes;
                    for (int i = (size << 1) - 1; i >= 2; --i) {
                        array[i] = null;
                    }
                    SimpleArrayMap.large_pool = array;
                    ++SimpleArrayMap.large_pool_size;
                }
            }
        }
        else if (hashes.length == 4) {
            synchronized (ArrayMap.class) {
                if (SimpleArrayMap.small_pool_size < 10) {
                    array[0] = SimpleArrayMap.small_pool;
                    array[1] = hashes;
                    for (int i = (size << 1) - 1; i >= 2; --i) {
                        array[i] = null;
                    }
                    SimpleArrayMap.small_pool = array;
                    ++SimpleArrayMap.small_pool_size;
                }
            }
        }
    }

    public final int indexOfKey(final Object key) {
        return (key == null) ? this.indexOfNull() : this.indexOf(key, key.hashCode());
    }

    public final Object setValueAt(final int index, final Object value) {
        // index counts entries, so its value sits at slot 2*index+1.
        final int index2 = (index << 1) + 1;
        final Object old = this.array[index2];
        this.array[index2] = value;
        return old;
    }

    /**
     * Pops a pooled pair when size is 4 or 8 and that pool is non-empty, clearing its link slots;
     * otherwise allocates fresh arrays. Current contents are not copied, so callers keep the old
     * references themselves.
     */
    final void allocArrays(final int size) {
        if (size == 8) {
            synchronized (ArrayMap.class) {
                if (SimpleArrayMap.large_pool != null) {
                    this.array = SimpleArrayMap.large_pool;
                    SimpleArrayMap.large_pool = (Object[])this.array[0];
                    this.hashes = (int[])this.array[1];
                    this.array[1] = (this.array[0] = null);
                    --SimpleArrayMap.large_pool_size;
                    return;
                }
            }
        }
        else if (size == 4) {
            synchronized (ArrayMap.class) {
                if (SimpleArrayMap.small_pool != null) {
                    this.array = SimpleArrayMap.small_pool;
                    SimpleArrayMap.small_pool = (Object[])this.array[0];
                    this.hashes = (int[])this.array[1];
                    this.array[1] = (this.array[0] = null);
                    --SimpleArrayMap.small_pool_size;
                    return;
                }
            }
        }
        this.hashes = new int[size];
        this.array = new Object[size << 1];
    }

    /**
     * Scans the odd value slots and halves the slot to an entry index, so slot 5 is entry 2; null
     * matches only a null value.
     */
    final int indexOfValue(final Object value) {
        final int N = this.size * 2;
        final Object[] array = this.array;
        int end;
        if (value == null) {
            end = 1;
            while (end < N) {
                if (array[end] == null) {
                    return end >> 1;
                }
                end += 2;
            }
        }
        else {
            end = 1;
            while (end < N) {
                if (value.equals(array[end])) {
                    return end >> 1;
                }
                end += 2;
            }
        }
        return -1;
    }

    public final Object keyAt(final int index) {
        return this.array[index << 1];
    }

    public final Object valueAt(final int index) {
        return this.array[(index << 1) + 1];
    }

    /**
     * Hands the arrays to the pool, then drops them for the shared empty arrays.
     */
    public void clear() {
        if (this.size != 0) {
            recycleArrays(this.hashes, this.array, this.size);
            this.hashes = ArrayUtils.EMPTY_INTS;
            this.array = ArrayUtils.EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    public boolean containsKey(final Object key) {
        return this.indexOfKey(key) >= 0;
    }

    public boolean containsValue(final Object value) {
        return this.indexOfValue(value) >= 0;
    }

    public V get(final Object key) {
        final int index = this.indexOfKey(key);
        return (V)((index >= 0) ? this.array[(index << 1) + 1] : null);
    }

    /**
     * Returns the removed value. Removing the last entry releases the arrays; a capacity over 8
     * filled under a third is shrunk; otherwise later entries shift down one and the freed last
     * pair is nulled.
     */
    public final Object removeAt(final int index) {
        final Object old = this.array[(index << 1) + 1];
        if (this.size <= 1) {
            recycleArrays(this.hashes, this.array, this.size);
            this.hashes = ArrayUtils.EMPTY_INTS;
            this.array = ArrayUtils.EMPTY_OBJECTS;
            this.size = 0;
        }
        else if (this.hashes.length > 8 && this.size < this.hashes.length / 3) {
            // New capacity is 1.5 times the size before removal, or 8 for small maps: capacity 30
            // with size 9 shrinks to 13, capacity 24 with size 7 to 8.
            final int n = (this.size > 8) ? (this.size + (this.size >> 1)) : 8;
            final int[] ohashes = this.hashes;
            final Object[] oarray = this.array;
            this.allocArrays(n);
            --this.size;
            // Entries before and after index are copied around the gap into the new arrays.
            if (index > 0) {
                System.arraycopy(ohashes, 0, this.hashes, 0, index);
                System.arraycopy(oarray, 0, this.array, 0, index << 1);
            }
            if (index < this.size) {
                System.arraycopy(ohashes, index + 1, this.hashes, index, this.size - index);
                System.arraycopy(oarray, index + 1 << 1, this.array, index << 1, this.size - index << 1);
            }
        }
        else {
            --this.size;
            if (index < this.size) {
                System.arraycopy(this.hashes, index + 1, this.hashes, index, this.size - index);
                System.arraycopy(this.array, index + 1 << 1, this.array, index << 1, this.size - index << 1);
            }
            this.array[this.size << 1] = null;
            this.array[(this.size << 1) + 1] = null;
        }
        return old;
    }

    @Override
    public boolean equals(final Object object) {
        if (this != object) {
            if (object instanceof Map) {
                final Map<?, ?> map = (Map<?, ?>)object;
                if (this.size() != map.size()) {
                    return false;
                }
                for (int i = 0; i < this.size; ++i) {
                    try {
                        final K key = (K)this.keyAt(i);
                        final V value = (V)this.valueAt(i);
                        final Object mine = map.get(key);
                        if (value == null) {
                            if (mine != null || !map.containsKey(key)) {
                                return false;
                            }
                        }
                        else if (!value.equals(mine)) {
                            return false;
                        }
                    }
                    catch (NullPointerException ignored) {
                        return false;
                    }
                    catch (ClassCastException ignored2) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int[] hashes = this.hashes;
        final Object[] array = this.array;
        int result = 0;
        int i = 0;
        for (int v = 1; i < this.size; ++i, v += 2) {
            final Object value = array[v];
            result += (hashes[i] ^ ((value == null) ? 0 : value.hashCode()));
        }
        return result;
    }

    public boolean isEmpty() {
        return this.size <= 0;
    }

    /**
     * Replaces and returns the old value when the key exists; otherwise inserts at the insertion
     * point, keeping hashes sorted, and returns null, so null also answers a replaced null value.
     */
    public V put(final K key, final V value) {
        int hash;
        int index;
        if (key == null) {
            hash = 0;
            index = this.indexOfNull();
        }
        else {
            hash = key.hashCode();
            index = this.indexOf(key, hash);
        }
        if (index >= 0) {
            index = (index << 1) + 1;
            final Object old = this.array[index];
            this.array[index] = value;
            return (V) old;
        }
        index = ~index;
        if (this.size >= this.hashes.length) {
            // Capacity grows to 4, then 8, then by half: a full map of 8 grows to 12, of 12 to 18.
            int n = (this.size >= 8) ? (this.size + (this.size >> 1)) : ((this.size >= 4) ? 8 : 4);
            final int[] ohashes = this.hashes;
            final Object[] oarray = this.array;
            this.allocArrays(n);
            // Old contents are copied before the old pair is offered to the pool, because
            // recycling clears it.
            if (this.hashes.length > 0) {
                System.arraycopy(ohashes, 0, this.hashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, this.array, 0, oarray.length);
            }
            recycleArrays(ohashes, oarray, this.size);
        }
        if (index < this.size) {
            // Later entries move up one to open the gap at index.
            System.arraycopy(this.hashes, index, this.hashes, index + 1, this.size - index);
            System.arraycopy(this.array, index << 1, this.array, index + 1 << 1, this.size - index << 1);
        }
        this.hashes[index] = hash;
        this.array[index << 1] = key;
        this.array[(index << 1) + 1] = value;
        ++this.size;
        return null;
    }

    public V remove(final Object key) {
        final int index = this.indexOfKey(key);
        return (V)((index >= 0) ? this.removeAt(index) : null);
    }

    public int size() {
        return this.size;
    }

    /**
     * Builds {k=v, ...}, printing an entry that holds the map itself as (this Map) instead of
     * recursing; the builder starts at 28 characters per entry.
     */
    @Override
    public String toString() {
        if (this.isEmpty()) {
            return "{}";
        }
        final StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');
        for (int i = 0; i < this.size; ++i) {
            if (i > 0) {
                buffer.append(", ");
            }
            final Object key = this.keyAt(i);
            if (key != this) {
                buffer.append(key);
            }
            else {
                buffer.append("(this Map)");
            }
            buffer.append('=');
            final Object value = this.valueAt(i);
            if (value != this) {
                buffer.append(value);
            }
            else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
