/*
 * Holds a name; description is always null.
 */
package unnamed;

public class NamedValue {
    public final String name;
    public final String description = null;

    public NamedValue(String name) {
        this.name = name;
    }
}
