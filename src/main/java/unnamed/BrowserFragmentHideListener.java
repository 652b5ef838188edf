/*
 * Animator listener that, when its animation ends, sets the BrowserFragment overlay view's
 * visibility to 8 (View.GONE) through ViewUtils.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.browser.BrowserFragment;

public final class BrowserFragmentHideListener extends AnimatorListenerAdapter {
    final BrowserFragment fragment;

    public BrowserFragmentHideListener(BrowserFragment browserFragment) {
        fragment = browserFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ViewUtils.setVisibilityResettingAlpha(BrowserFragment.getOverlayView(fragment), 8);
    }
}
