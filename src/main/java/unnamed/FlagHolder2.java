package unnamed;

/**
 * Holds a boolean flag state.
 */
public class FlagHolder2 {

    /**
     * The current boolean state.
     */
    public final boolean enabled;

    /**
     * Immutable; the flag is fixed at construction.
     */
    public FlagHolder2(boolean enabled) {
        this.enabled = enabled;
    }
}
