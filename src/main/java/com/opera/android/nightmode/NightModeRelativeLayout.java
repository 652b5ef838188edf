/*
 * Relative layout that adds the night-mode drawable states to its state set while its flag is on,
 * so state-list backgrounds can switch to night variants. The flag is re-read from the
 * "night_mode" setting on attach and after a temporary detach. setNightMode then calls
 * refreshDrawableState, which rebuilds the states through onCreateDrawableState.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeAware;
import unnamed.NightModeDrawableStates;

public class NightModeRelativeLayout extends RelativeLayout implements NightModeAware {

    /**
     * Starts false, so no night states are added until a setting read or setNightMode turns it on.
     */
    protected boolean nightMode;

    public NightModeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NightModeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // Only a real change rebuilds drawable state, so re-reading an unchanged setting does
        // nothing.
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Extra slots are reserved first because mergeDrawableStates writes into the free space at
        // the end of the array.
        int[] states = super.onCreateDrawableState((nightMode ? NightModeDrawableStates.states.length : 0) + extraSpace);
        if (nightMode) {
            mergeDrawableStates(states, NightModeDrawableStates.states);
        }
        return states;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (!this.isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }
}
