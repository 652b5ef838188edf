/*
 * Immutable holder for two strings, with no validation and no equals or hashCode of its own.
 */
package unnamed;

public class StringPair2 {
    public final String first;
    public final String second;

    public StringPair2(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
