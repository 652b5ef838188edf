/*
 * Applies each frame of the animator built in animateTo as a change to the controller's
 * currentPosition. It then scrolls there and notifies the menu listener, and stores the frame
 * value in lastAnimValue for the next delta.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.opera.android.SlidingMenuManager;

final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final MenuDragController controller;
    final AnimationProfiler profiler;

    AnimationUpdateListener(MenuDragController controller, AnimationProfiler profiler)
    {
        this.controller = controller;
        this.profiler = profiler;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        int value = Integer.parseInt(String.valueOf(animator.getAnimatedValue()));
        this.profiler.lastTime = System.currentTimeMillis();
        // The animator runs from 0 to the total distance, so only the change since the last frame
        // is added; values 0, 40 and 100 add 40 and then 60.
        this.controller.currentPosition += value - this.controller.lastAnimValue;
        this.controller.scrollTo2(this.controller.currentPosition);
        if (SlidingMenuManager.getMenuListener(this.controller.manager) != null)
        {
            SlidingMenuManager.getMenuListener(this.controller.manager).onScrolled();
        }
        this.controller.lastAnimValue = value;
        this.profiler.startTime = this.profiler.lastTime;
    }
}
