/*
 * Mirrors the fragment's transition animator into the pager's animating flag: true on start, false
 * on end or cancel, and untouched on repeat.
 */
package unnamed;

import android.animation.Animator;

final class GuideAnimationListener implements Animator.AnimatorListener {
    final JokeDetailFragment fragment;

    GuideAnimationListener(final JokeDetailFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
        // pager is assigned in onCreateView and is null before that, so the flag is left alone in
        // that case.
        if (fragment.pager != null) {
            fragment.pager.animating = false;
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        if (fragment.pager != null) {
            fragment.pager.animating = false;
        }
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        if (fragment.pager != null) {
            fragment.pager.animating = true;
        }
    }
}
