/*
 * Passes the end of the lock screen's swipe-up animation on to the LockscreenView's callback as
 * onSwipedUp.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.lockscreen.LockscreenView;

/**
 * Ends the lock screen's swipe-up animation by telling the view's callback.
 */
public final class SwipeUpAnimationListener extends AnimatorListenerAdapter {
    final LockscreenView view;

    public SwipeUpAnimationListener(LockscreenView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The callback may be unset; then the end is ignored. A cancelled animator also reaches
        // here.
        if (view.callback != null) {
            view.callback.onSwipedUp();
        }
    }
}
