package unnamed;

/**
 * Array lookups.
 */
public final class CollectionUtils {

    /**
     * Index of the first element equal to value, or -1. A null value matches a null element.
     */
    public static <T> int indexOf(T[] array, T value) {
        for (int i = 0; i < array.length; i++) {
            if (value == null ? array[i] == null : value.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }
}
