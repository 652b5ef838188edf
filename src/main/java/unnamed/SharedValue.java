/*
 * Holds one process-wide string, empty at start; setValue stores the new value and returns it.
 */
package unnamed;

public final class SharedValue {
    private static String value = "";

    public static String getValue() {
        return value;
    }

    public static String setValue(String str) {
        value = str;
        return value;
    }
}
