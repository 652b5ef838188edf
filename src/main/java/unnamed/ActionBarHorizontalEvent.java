package unnamed;

/**
 * Carries the new horizontal position of the action bar.
 */
public class ActionBarHorizontalEvent {
    public final int position;

    public ActionBarHorizontalEvent(int position) {
        this.position = position;
    }
}
