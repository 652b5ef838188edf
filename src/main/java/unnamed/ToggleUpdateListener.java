package unnamed;

import android.animation.ValueAnimator;

import com.opera.android.custom_views.AnimatedToggleSwitch;

/**
 * Moves the thumb of an animated toggle switch to each animated position.
 */
public final class ToggleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final AnimatedToggleSwitch toggle;

    public ToggleUpdateListener(AnimatedToggleSwitch toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.toggle.setPosition((Float) animator.getAnimatedValue());
    }
}
