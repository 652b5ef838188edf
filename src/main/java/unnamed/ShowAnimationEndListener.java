/*
 * When the overlay show animation finishes, chains straight into the hide animation. The hide
 * animator is inflated once, targeting the overlay image with an AnimationResetListener, and
 * reused while the field stays set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;

final class ShowAnimationEndListener extends AnimatorListenerAdapter
{
    final StartPageController controller;
    
    ShowAnimationEndListener(final StartPageController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so cancelling the show from
        // updateOverlay still leads here and plays the hide.
        this.controller.showAnimator = null;
        final StartPageController controller = this.controller;
        if (controller.hideAnimator == null) {
            controller.hideAnimator = AnimatorInflater.loadAnimator(AppEnvironment2.getAppContext(), R.animator.big_plus_hide_animator);
            controller.hideAnimator.setTarget(controller.overlayImage);
            controller.hideAnimator.addListener(new AnimationResetListener(controller));
        }
        controller.hideAnimator.start();
    }
}
