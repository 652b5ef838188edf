package unnamed;

/**
 * Represents a boolean active state.
 */
public class ActiveFlag {
    
    /**
     * Whether the object is active.
     */
    public final boolean active;
    
    /**
     * Create a new ActiveFlag with the given state.
     * @param active The active state.
     */
    public ActiveFlag(boolean active) {
        // Immutable; the state is fixed at construction.
        this.active = active;
    }
}
