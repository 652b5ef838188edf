package com.opera.android.nightmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.EditText;

import com.opera.android.settings.SettingsManager;

import unnamed.NightModeAware;
import unnamed.NightModeDrawableStates;
import unnamed.ReflectionUtils;

/**
 * An EditText that merges the night-mode drawable states and also updates two colours that depend
 * on the mode: the hint colour currently shown and the text highlight colour. setNightMode
 * refreshes the drawable state first, then resolves the hint colour list against the new state and
 * finally sets the highlight colour from one of two colour resources.
 */
public class NightModeEditText extends EditText implements NightModeAware {
    protected boolean nightMode;

    public NightModeEditText(Context context) {
        super(context);
    }

    public NightModeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeEditText(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    private void updateHighlightColor() {
        setHighlightColor(getResources().getColor(nightMode ?
                2131361987 :
                2131361986));
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();

            ColorStateList textColor = getHintTextColors();
            if (textColor != null) {
                // This is the hint colour for the refreshed state; 0 is the fallback when the list
                // has no matching entry.
                int currentColor = textColor.getColorForState(getDrawableState(), 0);

                // The current hint color has no public setter, so it is set by reflection.
                if (currentColor != getCurrentHintTextColor()) {
                    ReflectionUtils.setFieldValue(NightModeEditText.this, "mCurHintTextColor", currentColor);
                    // invalidate redraws the view so the new hint colour shows without waiting for
                    // another redraw.
                    invalidate();
                }
            }
            updateHighlightColor();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }

        // Runs even when setNightMode changed nothing, for example on the first attach in day
        // mode, when the flag is already false and the highlight would otherwise never be set.
        updateHighlightColor();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState;
        if (this.nightMode) {
            // Extra slots for the night states are reserved before mergeDrawableStates fills them.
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
