package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeAware;
import unnamed.NightModeDrawableStates;

/**
 * A LinearLayout that adds the night-mode drawable states to its state set while night mode is on,
 * so its background can switch to a night variant. It reads the "night_mode" setting when attached
 * and after a temporary detach, except in the layout editor, and it refreshes its drawable state
 * only on a real change.
 */
public class NightModeLinearLayout extends LinearLayout implements NightModeAware {
    protected boolean nightMode;

    public NightModeLinearLayout(Context context) {
        super(context);
    }

    public NightModeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserving the night states' length lets mergeDrawableStates write them into the trailing
        // free slots of the returned array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + (nightMode ? NightModeDrawableStates.NIGHT_MODE_STATE_SET.length : 0));
        if (nightMode) {
            mergeDrawableStates(drawableState, NightModeDrawableStates.NIGHT_MODE_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }
}
