/*
 * Settles a menu scroll animation built by MenuDragController.animateTo. On start it stamps the
 * shared profiler's start time. On end it clears the drag flags, re-enables the manager that
 * animateTo disabled, and calls hide with the two choices captured when the animation was built.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndListener extends AnimatorListenerAdapter
{
    final boolean openAfter;
    final boolean animated;

    final MenuDragController controller;
    final AnimationProfiler profiler;

    AnimationEndListener(MenuDragController controller, AnimationProfiler profiler, boolean openAfter, boolean animated)
    {
        super();
        this.controller = controller;
        this.profiler = profiler;
        this.openAfter = openAfter;
        this.animated = animated;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        this.controller.resetDragState();
        this.controller.manager.setEnabled(true);
        this.controller.hide(this.openAfter, this.animated);
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
        this.profiler.startTime = System.currentTimeMillis();
    }
}
