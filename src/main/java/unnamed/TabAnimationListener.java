/*
 * Sets a tab's content view to its final visibility when its view animation ends; the start and
 * repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Gives a tab's content its final visibility when its fade ends.
 */
public final class TabAnimationListener implements Animation.AnimationListener {
    final View content;
    final int endState;

    public TabAnimationListener(View content, int endState) {
        this.content = content;
        this.endState = endState;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // endState is a View visibility constant such as View.GONE, applied only now so the
        // content stays shown for the whole animation.
        content.setVisibility(endState);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
