/*
 * Tintable image view that adds an extra drawable state while its editing field is true, so
 * state-based drawables can show an editing look. editing is only read when the drawable state is
 * rebuilt.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;

public class EditStateImageView extends TintableImageView {
    public boolean editing;

    public EditStateImageView(Context context) {
        super(context);
    }

    public EditStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // drawable state attribute merged in while editing
    private static final int editStateAttrs[] = new int[]{
            2130771998
    };

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] states;
        if (editing) {
            // One extra slot is reserved for the merged state, e.g. extraSpace 0 asks the base for
            // room for 1 more.
            states = super.onCreateDrawableState(extraSpace + editStateAttrs.length);
            mergeDrawableStates(states, editStateAttrs);
        } else {
            states = super.onCreateDrawableState(extraSpace);
        }
        return states;
    }
}
