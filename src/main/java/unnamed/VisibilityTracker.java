package unnamed;

import android.view.View;

/**
 * Watches a loading indicator view and has it load its drawable whenever the view is attached to a
 * window and visible, so hidden indicators hold no drawable work.
 */
public final class VisibilityTracker {
    private View view;
    private LoadingIndicator indicator;

    public final void attach(View view, LoadingIndicator indicator) {
        this.view = view;
        this.indicator = indicator;
    }

    /** Called from the view's onAttachedToWindow. */
    public final void onAttached() {
        if (this.view.getVisibility() == View.VISIBLE) {
            this.indicator.refreshIndicator();
        }
    }

    /** Called from the view's onVisibilityChanged with its new visibility. */
    public final void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE && this.view.getWindowToken() != null) {
            this.indicator.refreshIndicator();
        }
    }
}
