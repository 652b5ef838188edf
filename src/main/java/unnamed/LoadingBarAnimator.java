package unnamed;

import android.view.View;

/**
 * Redraws a loading bar (or any view) for its next animation frame.
 */
public final class LoadingBarAnimator implements Runnable {
    private final View bar;

    public LoadingBarAnimator(View bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        this.bar.invalidate();
    }
}
