package unnamed;

/**
 * Holds a mutable boolean state.
 */
public class SwitchState {

    /**
     * The current on/off state.
     */
    public boolean on;
}
