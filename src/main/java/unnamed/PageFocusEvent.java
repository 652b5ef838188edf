package unnamed;

import android.view.View;

/**
 * Posted when the page view of a tab gains or loses focus.
 */
public class PageFocusEvent {
    public final View target;
    public final boolean state;

    public PageFocusEvent(View target, boolean state) {
        this.target = target;
        this.state = state;
    }
}
