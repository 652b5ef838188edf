package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeAware;
import unnamed.NightModeDrawableStates;

/**
 * A ProgressBar that adds the night-mode drawable states to its state set while night mode is on,
 * so its progress and background drawables can pick night variants. It reads the "night_mode"
 * setting on attach and after a temporary detach, except in the layout editor, and refreshes its
 * drawable state only when the flag really changes.
 */
public class NightModeProgressBar extends ProgressBar implements NightModeAware {
    protected boolean nightMode;

    public NightModeProgressBar(Context context) {
        super(context);
    }

    public NightModeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeProgressBar(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            this.refreshDrawableState();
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
    public int[] onCreateDrawableState(int extraSpace) {
        // The night states' length is reserved in the array, because mergeDrawableStates writes
        // them into its trailing free slots.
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
