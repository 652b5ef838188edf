/*
 * Frame layout that an animation fraction slides up from below: it is offset downward by its
 * height times (1 - fraction), so 0 puts it one height below its place and 1 leaves it in place.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.AnimatedFrameLayout;
import unnamed.DeviceUtils;
import unnamed.UsedByReflection;

public class SlidingFromBottomView extends AnimatedFrameLayout {
    public SlidingFromBottomView(Context context) {
        super(context);
    }

    public SlidingFromBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingFromBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @UsedByReflection
    public void setFraction(float fraction) {
        super.setFraction(fraction);
        int h = getHeight();
        // Before layout the height is 0, so the y of DeviceUtils.getScreenSize() is used as the
        // offset instead.
        setTranslationY(h == 0 ? DeviceUtils.getScreenSize().y : h * (1.0f - fraction));
    }
}
