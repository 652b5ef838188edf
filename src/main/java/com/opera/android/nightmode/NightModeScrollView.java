/*
 * Scroll view with the same night-mode drawable-state handling: while the flag is set, the night
 * states are merged into its state set so selectors can pick night resources. On attach, and when
 * a temporary detach finishes, the flag is taken from the "night_mode" setting. Any change is
 * pushed out through refreshDrawableState.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeAware;
import unnamed.NightModeDrawableStates;

public class NightModeScrollView extends ScrollView implements NightModeAware {

    protected boolean nightMode;

    public NightModeScrollView(Context context) {
        super(context);
    }

    public NightModeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        // Skipped in edit mode, where layout tools render the view instead of the running app.
        if (!this.isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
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
