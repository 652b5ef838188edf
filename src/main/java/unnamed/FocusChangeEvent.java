package unnamed;

/**
 * Posted when the page gains or loses input focus.
 */
public class FocusChangeEvent {
    public final boolean focused;

    public FocusChangeEvent(boolean focused) {
        this.focused = focused;
    }
}
