package unnamed;

/**
 * A popup tip with its text.
 */
public class PopupTipEvent extends TipEvent {
    public final String content;

    public PopupTipEvent(int style, int duration, String content) {
        super(Type.POPUP, style, duration);
        this.content = content;
    }
}
