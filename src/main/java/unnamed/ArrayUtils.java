/*
 * Array helpers that round requested capacities up to byte sizes of the form 2^i − 12,
 * binary-search the sorted first `size` entries of int and long arrays, and compare objects while
 * allowing nulls.
 */
package unnamed;

public final class ArrayUtils {
    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Returns the smallest 2^i − 12 (i from 4 to 31) that is at least `need`, or `need` unchanged
     * if none fits; for example, 40 becomes 52, so idealIntArraySize gives 52 / 4 = 13.
     */
    private static int idealByteSize(int need) {
        for (int i = 4; i < 32; ++i) {
            if (need <= (1 << i) - 12) {
                need = (1 << i) - 12;
                break;
            }
        }
        return need;
    }

    public static int idealIntArraySize() {
        return idealByteSize(40) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteSize(need << 3) / 8;
    }

    /**
     * The first `size` elements must be sorted ascending; with duplicates, any matching index may
     * be returned.
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        int low = 0;
        int high = size - 1;

        int mid;
        while (low <= high) {
            // `+` binds tighter than `>>>`, so this is (low + high) >>> 1, and the unsigned shift
            // keeps the midpoint non-negative even if the sum overflows.
            mid = low + high >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }

                high = mid - 1;
            }
        }

        // A miss returns the bitwise complement of the insertion point, which is always negative;
        // for example, searching 5 in {1, 3, 7} gives ~2 = -3.
        mid = ~low;
        return mid;
    }

    static int binarySearchInts(int[] array, int size, int value) {
        int low = 0;
        int high = size - 1;

        int mid;
        while (low <= high) {
            mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }

                high = mid - 1;
            }
        }

        mid = ~low;
        return mid;
    }

    /**
     * This is true when both are null or the same reference; otherwise it uses
     * first.equals(second), and a null `first` gives false.
     */
    public static boolean equal(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }
}
