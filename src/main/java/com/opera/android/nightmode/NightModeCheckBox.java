/*
 * A CheckBox that merges the night-mode drawable states into its state set while night mode is on,
 * so stateful drawables and text colours can pick night variants. It syncs the flag from the
 * "night_mode" setting on attach and after a temporary detach, except in the layout editor, and
 * refreshes its drawable state only when the flag changes.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeAware;
import unnamed.NightModeDrawableStates;

public class NightModeCheckBox extends CheckBox implements NightModeAware {
    protected boolean nightMode;

    public NightModeCheckBox(Context context) {
        super(context);
    }

    public NightModeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeCheckBox(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }

    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The night states' length is added to extraSpace because mergeDrawableStates fills the
        // free slots at the end of the returned array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + (this.nightMode ? NightModeDrawableStates.NIGHT_MODE_STATE_SET.length : 0));
        if (this.nightMode) {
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
