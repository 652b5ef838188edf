/*
 * Immutable holder for one boolean flag, fixed when constructed.
 */
package unnamed;

public class BooleanHolder2 {
    public final boolean enabled;

    public BooleanHolder2(boolean enabled) {
        this.enabled = enabled;
    }
}
