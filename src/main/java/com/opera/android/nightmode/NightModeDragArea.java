package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;

import com.opera.android.settings.SettingsManager;

import unnamed.DragArea;
import unnamed.NightModeAware;
import unnamed.NightModeDrawableStates;

/**
 * A DragArea that adds the night-mode drawable states to its own state set while night mode is on,
 * so its backgrounds can show a night look. It reads the "night_mode" setting on attach and after
 * a temporary detach, except in the layout editor, and refreshes its drawable state only when the
 * flag actually changes.
 */
public class NightModeDragArea extends DragArea implements NightModeAware {
    protected boolean nightMode;

    public NightModeDragArea(Context context) {
        super(context);
    }

    public NightModeDragArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeDragArea(Context context, AttributeSet attrs, int i) {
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
        // Extra space for the night states is reserved before the merge, because
        // mergeDrawableStates writes into the array's trailing free slots.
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
