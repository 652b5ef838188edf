/*
 * A text view that, on top of the night-mode drawable state of its parent class, sets its alpha to
 * nightAlpha in night mode (0.5 unless changed) and to 1 in day mode.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;

public class NightModeAlphaTextView extends NightModeTextView {
    private float dayAlpha = 1f;
    private float nightAlpha = 0.5f;

    public NightModeAlphaTextView(Context context) {
        super(context);
    }

    public NightModeAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeAlphaTextView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    public final void setNightAlpha(float alpha) {
        nightAlpha = alpha;
        dayAlpha = 1f;
        // Re-applies the current mode through the inherited nightMode field, so the new alpha
        // shows at once.
        setNightMode(nightMode);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        super.setNightMode(nightMode);
        setAlpha(nightMode ? nightAlpha : dayAlpha);
    }
}
