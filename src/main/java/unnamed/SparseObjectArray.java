/*
 * Int-keyed object map held in parallel key and value arrays. Values equal to the DELETED sentinel
 * count as removed. When gcPending is set, size, keyAt and valueAt compact first, so indices count
 * only live entries.
 */
package unnamed;

public final class SparseObjectArray<E> implements Cloneable {
    private static final Object DELETED = new Object();
    private boolean gcPending = false;
    private int[] keys;
    private Object[] values;
    private int size;

    public SparseObjectArray() {
        this((byte)0);
    }

    /**
     * The byte argument only selects this private constructor; the starting capacity comes from
     * ArrayUtils.idealIntArraySize.
     */
    private SparseObjectArray(byte unused) {
        int ideal = ArrayUtils.idealIntArraySize();
        keys = new int[ideal];
        values = new Object[ideal];
        size = 0;
    }

    /**
     * super.clone copies the fields, then both arrays are cloned so the copy owns its arrays but
     * shares the value objects. The catch cannot trigger, since the class implements Cloneable.
     */
    private SparseObjectArray<E> copy() {
        SparseObjectArray<E> clone = null;
        try {
            clone = (SparseObjectArray)super.clone();
            clone.keys = (int[])keys.clone();
            clone.values = (Object[])values.clone();
        } catch (CloneNotSupportedException cnse) {
        }
        return clone;
    }

    /**
     * Slides live entries down over deleted slots, nulling each slot it vacates. Example: keys
     * [1,2,3,4] with 2 and 4 deleted leave keys 1 and 3 at indices 0 and 1, with size 2.
     */
    private void compact() {
        int s = size;
        int[] k = keys;
        Object[] v = values;
        int o = 0;

        for (int i = 0; i < s; ++i) {
            Object val = v[i];
            if (val != DELETED) {
                if (i != o) {
                    k[o] = k[i];
                    v[o] = val;
                    v[i] = null;
                }
                ++o;
            }
        }
        gcPending = false;
        size = o;
    }

    public final int size() {
        if (gcPending) {
            compact();
        }
        return size;
    }

    public final int keyAt(int index) {
        if (gcPending) {
            compact();
        }
        return keys[index];
    }

    public final Object valueAt(int index) {
        if (gcPending) {
            compact();
        }
        return values[index];
    }

    /**
     * Drops value references so they can be garbage-collected. Keys stay in place but lie beyond
     * size.
     */
    public final void clear() {
        int s = size;
        Object[] v = values;
        for (int i = 0; i < s; ++i) {
            v[i] = null;
        }
        size = 0;
        gcPending = false;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final String toString() {
        String ret_val;
        // size() compacts first, so the loop can read the size field directly. Keys 3 and 7 with
        // values "a" and "b" print as "{3=a, 7=b}". A value that is the map itself prints as
        // "(this Map)", which avoids endless recursion.
        if (size() > 0) {
            StringBuilder sb = new StringBuilder(size * 28);
            sb.append('{');
            for (int i = 0; i < size; ++i) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(keyAt(i));
                sb.append('=');
                Object value = valueAt(i);
                if (value != this) {
                    sb.append(value);
                } else {
                    sb.append("(this Map)");
                }
            }
            sb.append('}');
            ret_val = sb.toString();
        } else {
            ret_val = "{}";
        }
        return ret_val;
    }

}
