package unnamed;

/**
 * Represents a boolean visible state.
 */
public class VisibleFlag {
    
    /**
     * Whether the object is visible.
     */
    public final boolean visible;
    
    /**
     * Create a new VisibleFlag with the given state.
     * @param visible The visible state.
     */
    public VisibleFlag(boolean visible) {
        // Immutable; the state is fixed at construction.
        this.visible = visible;
    }
}
