/*
 * Stores the checked flag and adds state_checked to the drawable state while it is set. setChecked
 * is the only path that changes the flag.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A grid cell that a multiple-choice grid can check: its drawable state carries state_checked.
 * While checkDisabled is set (the add-favorite "more" cell), it never becomes checked.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    public boolean checkDisabled;
    private boolean checked;

    public CheckableFrameLayout(Context context) {
        super(context);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean value) {
        // While checkDisabled is set, any call, even setChecked(true), leaves the cell unchecked.
        // Setting the field alone does not clear a cell that is already checked.
        boolean newValue = value && !this.checkDisabled;
        if (this.checked != newValue) {
            this.checked = newValue;
            // The drawable state is rebuilt only when the value actually changes.
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The extra slot reserves room for state_checked, which mergeDrawableStates writes into
        // the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (this.checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }

        return state;
    }
}
