/*
 * Tints the radio button's compound drawables with a color state list read from the layout
 * attributes at construction. The tint is reapplied when night mode is set and when the checked
 * state actually changes. Each time, the current compound drawables are wrapped again and set back
 * on the button.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import android.support.v4.graphics.drawable.DrawableCompat;
import unnamed.NightModeRadioButton;
import unnamed.ResourceIds;

public class TintableRadioButton extends NightModeRadioButton {

    private ColorStateList tint;

    public TintableRadioButton(Context context) {
        super(context);

        readTintAttributes(context, null);
    }

    public TintableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        readTintAttributes(context, attrs);
    }

    public TintableRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readTintAttributes(context, attrs);
    }

    /**
     * Wraps each present drawable so a tint list and mode can be set on it. Null slots stay null.
     * The array is in left, top, right, bottom order, which matches the setter's argument order.
     */
    private void applyTint() {
        Drawable[] rawDrawables = getCompoundDrawables();

        for (int i = 0; i < rawDrawables.length; ++i) {
            Drawable rawDrawable = rawDrawables[i];
            if (rawDrawable == null) continue;

            Drawable wrapped = DrawableCompat.wrap(rawDrawable);
            DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_ATOP);
            DrawableCompat.setTintList(wrapped, tint);

            rawDrawables[i] = wrapped;
        }

        setCompoundDrawablesWithIntrinsicBounds(
                rawDrawables[0], rawDrawables[1], rawDrawables[2], rawDrawables[3]);
    }

    private void readTintAttributes(Context context, AttributeSet attrs) {
        // With no attributes, as from the one-argument constructor, tint stays null.
        if (attrs != null) {
            TypedArray typedArray =
                    context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Tintable, 0, 0);

            this.tint = typedArray.getColorStateList(0);

            typedArray.recycle();
        }
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        super.setNightMode(nightMode);
        applyTint();
    }

    @Override
    public void setChecked(boolean checked) {
        // Unchanged values return early, so redundant calls don't wrap the drawables and set them
        // again.
        if (isChecked() != checked) {
            super.setChecked(checked);
            applyTint();
        }
    }
}
