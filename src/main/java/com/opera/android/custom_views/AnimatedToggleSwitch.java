/*
 * Toggle switch that can animate between off and on. A layout attribute read in readAttributes
 * decides whether animation is used. When it is and the state actually changes, setOn runs a 300
 * ms accelerating ValueAnimator whose values go to a ToggleUpdateListener; otherwise the base
 * class sets the state directly.
 */
package com.opera.android.custom_views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import unnamed.ResourceIds;
import unnamed.ToggleSwitch;
import unnamed.ToggleUpdateListener;

public class AnimatedToggleSwitch extends ToggleSwitch {
    private boolean checkedOnLoad;
    private ValueAnimator animator;

    public AnimatedToggleSwitch(Context context) {
        super(context);
    }

    public AnimatedToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedToggleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    final public void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.AnimatedToggleSwitch);
        boolean checked = array.getBoolean(0, false);
        array.recycle();

        // Defaults to false when the attribute is absent, so the switch then changes state without
        // animation.
        checkedOnLoad = checked;
    }

    @Override
    final public void setOn(boolean on) {
        if (checkedOnLoad && ToggleSwitch.isOn(position) != on) {
            float start = on ? 0 : 1;
            float end = 1 - start;

            // A running animation is replaced starting from its current value: turning off at 0.4
            // while animating on goes 0.4→0 rather than jumping to 1.
            if (animator != null && animator.isStarted()) {
                start = (float) animator.getAnimatedValue();
                animator.cancel();
            }

            animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ToggleUpdateListener(this));
            animator.start();
        } else {
            super.setOn(on);
        }
    }
}
