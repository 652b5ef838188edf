/*
 * Compound button that toggles itself on click and tints its compound drawables with a colour
 * state list taken from the Tintable style attribute. Tinting is reapplied after a real
 * checked-state change and after a night mode switch. Click toggles are reported to
 * changeListener.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CheckBoxListener;
import unnamed.NightModeCompoundButton;
import unnamed.ResourceIds;
import android.support.v4.graphics.drawable.DrawableCompat;

public class CheckBox extends NightModeCompoundButton implements View.OnClickListener {
    /**
     * Notified after each click-driven toggle, but not when setChecked is called from code.
     */
    public CheckBoxListener changeListener;
    private ColorStateList tintList;

    public CheckBox(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Wraps each non-null drawable with SRC_ATOP and tintList, then sets all four back; null slots
     * stay null.
     */
    private void tintCompoundDrawables() {
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            Drawable dr = drawables[i];
            if (dr != null) {
                dr = DrawableCompat.wrap(drawables[i]);
                DrawableCompat.setTintMode(dr, PorterDuff.Mode.SRC_ATOP);
                DrawableCompat.setTintList(dr, tintList);
                drawables[i] = dr;
            }
        }
        // Slots 0 to 3 are left, top, right and bottom.
        setCompoundDrawablesWithIntrinsicBounds(
                drawables[0],
                drawables[1],
                drawables[2],
                drawables[3]);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The view is its own click listener, so a later setOnClickListener call replaces the
        // toggle behaviour.
        setOnClickListener(this);
        TypedArray array;
        // With no attributes, as in the one-argument constructor, tintList stays null.
        if (attrs != null) {
            array = context.getTheme().obtainStyledAttributes(
                    attrs, ResourceIds.Tintable, 0, 0);
            tintList = array.getColorStateList(0);
            array.recycle();
        }
    }

    @Override
    final public void setNightMode(boolean nightMode) {
        super.setNightMode(nightMode);
        tintCompoundDrawables();
    }

    @Override
    public void onClick(View v) {
        toggle();
        if (changeListener != null) {
            changeListener.onCheckChanged(this);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so drawables are not wrapped and tinted
        // again.
        if (isChecked() != checked) {
            super.setChecked(checked);
            tintCompoundDrawables();
        }
    }
}
