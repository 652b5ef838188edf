/*
 * Watches the overlay hide animation of a StartPageController and clears the controller's
 * hideAnimator reference when it stops, so a later show builds a fresh one.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationResetListener extends AnimatorListenerAdapter
{
    final StartPageController controller;
    
    AnimationResetListener(final StartPageController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onAnimationCancel(final Animator animator) {
        // On cancel the overlay is only reset, and the start page is not exited.
        this.controller.hideAnimator = null;
        this.controller.resetOverlay();
    }
    
    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Android calls onAnimationEnd after a cancel too, but cancel has already nulled the
        // field, so exitStartPage runs only for a hide that played to completion.
        if (this.controller.hideAnimator != null) {
            this.controller.hideAnimator = null;
            this.controller.exitStartPage();
        }
    }
}
