package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Hears the end of the close-all animation and lets its animator close the tabs.
 */
public final class TabCloseAnimatorListener extends AnimatorListenerAdapter {
    final TabCloseAnimator animator;

    public TabCloseAnimatorListener(TabCloseAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        animator.onTabsOut();
    }
}
