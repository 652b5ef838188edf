package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * Animates a header controller's header height. Only one animation runs at a time; starting a new
 * one or calling cancel drops the previous one without running its end action.
 */
public final class HeaderAnimator {
    private final HeaderController controller;
    private ValueAnimator animator;

    HeaderAnimator(HeaderController controller) {
        this.controller = controller;
    }

    /**
     * Moves the header height from from to to over duration ms, then runs onEnd.
     */
    public final void animate(float from, float to, int duration, final Runnable onEnd) {
        cancel();
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                controller.setHeaderHeight(controller.host.getView(),
                        (Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == valueAnimator) {
                    animator = null;
                }
                if (!cancelled) {
                    onEnd.run();
                }
            }
        });
        animator = valueAnimator;
        valueAnimator.start();
    }

    public final void cancel() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }
}
