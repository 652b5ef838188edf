/*
 * Animator listener for the BrowserFragment overlay. It makes the overlay view visible when the
 * animation starts and, when it ends, schedules the fragment's hide-overlay runnable on the
 * overlay handler.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.browser.BrowserFragment;

public final class BrowserFragmentAnimationListener extends AnimatorListenerAdapter {
    final BrowserFragment fragment;

    public BrowserFragmentAnimationListener(BrowserFragment browserFragment) {
        fragment = browserFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The hide is queued with a delay of 3000L rather than run at once, so the overlay stays
        // up for that interval after the animation.
        BrowserFragment.getOverlayHandler(fragment).postDelayed(BrowserFragment.getHideOverlayRunnable(fragment), 3000L);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // 0 equals View.VISIBLE, so the overlay can be seen while the animation runs.
        ViewUtils.setVisibilityResettingAlpha(BrowserFragment.getOverlayView(fragment), 0);
    }
}
