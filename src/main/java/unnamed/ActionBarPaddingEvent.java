package unnamed;

/**
 * Carries the new padding of the action bar.
 */
public class ActionBarPaddingEvent {
    public final int left;
    public final int top;
    public final int right;

    public ActionBarPaddingEvent(int left, int top, int right) {
        this.left = left;
        this.top = top;
        this.right = right;
    }
}
