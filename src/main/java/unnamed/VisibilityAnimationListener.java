/*
 * Finishes a bottom bar animation. When it ends, the bar gets the visibility chosen when the
 * animation started and becomes clickable again, undoing the click block set in animateBottomBar.
 * Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * Basic animation listener for managing visibility of a view.
 */
final class VisibilityAnimationListener implements Animation.AnimationListener {
    final SavedPageFragment fragment;
    final int visibility;

    VisibilityAnimationListener(SavedPageFragment fragment, int visibility) {
        this.fragment = fragment;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.bottomBar.setVisibility(this.visibility);
        fragment.bottomBar.setClickable(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
