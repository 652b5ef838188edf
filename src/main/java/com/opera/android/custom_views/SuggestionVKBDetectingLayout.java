/*
 * Keyboard-detecting layout that builds its panel object as a StateFlag from the orientation flag.
 * It reports a height offset smaller than the base layout's by a dimension resource.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.StateFlag;
import unnamed.VKBDetectingLayout;

public class SuggestionVKBDetectingLayout extends VKBDetectingLayout {
    public SuggestionVKBDetectingLayout(Context context) {
        super(context);
    }

    public SuggestionVKBDetectingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestionVKBDetectingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final Object createPanel(boolean inPortrait) {
        return new StateFlag(inPortrait);
    }

    @Override
    protected final int getLayoutHeightOffset() {
        // A base offset of 100 px and a 24 px dimension give 76.
        return super.getLayoutHeightOffset() - getResources().getDimensionPixelSize(2131492967);
    }
}
