/*
 * Immutable holder for one enabled flag set at construction.
 */
package unnamed;

public class BooleanHolder3 {

    public final boolean enabled;

    public BooleanHolder3(boolean enabled) {
        this.enabled = enabled;
    }

}
