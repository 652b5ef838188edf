package com.opera.android.nightmode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeAware;
import unnamed.NightModeDrawableStates;

/**
 * A ListView that adds the night-mode drawable states to its state set and passes the resulting
 * state on to its divider. Each constructor sets a transparent cache colour hint, so the list does
 * not paint a solid colour under rows while scrolling and the night background stays visible. The
 * flag is read from the "night_mode" setting on attach and after a temporary detach, except in the
 * layout editor.
 */
public class NightModeListView extends ListView implements NightModeAware {
    protected boolean nightMode;

    public NightModeListView(Context context) {
        super(context);
        setCacheColorHint(0);
    }

    public NightModeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCacheColorHint(0);
    }

    public NightModeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCacheColorHint(0);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The divider does not receive the view's drawable state on its own, so a stateful divider
        // is given it here and can show its night variant.
        Drawable divider = getDivider();
        if (divider != null && divider.isStateful()) {
            divider.setState(getDrawableState());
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
    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState;
        if (this.nightMode) {
            // Extra slots are reserved so mergeDrawableStates has room for the night states.
            drawableState = super.onCreateDrawableState(extraSpace + NightModeDrawableStates.NIGHT_MODE_STATE_SET.length);
            mergeDrawableStates(drawableState, NightModeDrawableStates.NIGHT_MODE_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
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
