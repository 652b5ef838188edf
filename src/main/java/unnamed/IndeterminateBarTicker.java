package unnamed;

import com.opera.android.custom_views.IndeterminateBar;

/**
 * Moves the stripe of an indeterminate bar one step per animation frame; the bar posts it when it
 * becomes visible and removes it when hidden.
 */
public final class IndeterminateBarTicker implements Runnable {
    private final IndeterminateBar bar;

    public IndeterminateBarTicker(IndeterminateBar bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        IndeterminateBar.advance(this.bar);
        this.bar.postOnAnimation(this);
    }
}
