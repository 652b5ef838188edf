/*
 * Immutable holder for one string value.
 */
package unnamed;

public class TextHolder2 {

    public final String value;

    public TextHolder2(String value) {
        this.value = value;
    }
}
