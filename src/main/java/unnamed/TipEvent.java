package unnamed;

/**
 * Asks the main activity to show a tip of the given type and style for a duration.
 */
public class TipEvent {
    /** The kinds of tip. Only POPUP tips are shown, from a {@link PopupTipEvent}. */
    public enum Type {
        POPUP
    }

    public final Type type;
    public final int style;
    public final int duration;

    public TipEvent(Type type, int style, int duration) {
        this.type = type;
        this.style = style;
        this.duration = duration;
    }
}
