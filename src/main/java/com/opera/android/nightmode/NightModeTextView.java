/*
 * Text view with compound drawables that merges the night-mode drawable states while its flag is
 * on. It also tints its compound drawables and its background from two color state lists read from
 * XML attributes. Every drawable-state change, including a night-mode toggle through
 * refreshDrawableState, runs drawableStateChanged. That method looks up the color for the current
 * state and applies it as a multiply color filter. The flag follows the "night_mode" setting on
 * attach and after a temporary detach.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.opera.android.settings.SettingsManager;

import unnamed.ResourceIds;
import unnamed.CompoundDrawableTextView;
import unnamed.NightModeAware;
import unnamed.NightModeDrawableStates;

public class NightModeTextView extends CompoundDrawableTextView implements NightModeAware {

    /**
     * Null when the attribute is absent or the view was built without attributes; the background
     * is then left untinted.
     */
    private ColorStateList backgroundTint;

    private ColorStateList compoundTint;

    public boolean nightMode;

    public NightModeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledAttributes(context, attrs);
    }

    public NightModeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs);
    }

    /**
     * Reads no attributes, so both tints stay null and no color filters are ever applied.
     */
    public NightModeTextView(Context context) {
        super(context);
    }

    private void readStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.NightMode);
        int attrCount = a.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 3:
                    this.compoundTint = a.getColorStateList(attr);
                    break;
                case 4:
                    this.backgroundTint = a.getColorStateList(attr);
                    break;
                default:
                    break;
            }
        }
        // The typed array is recycled after use so the framework can reuse it.
        a.recycle();
    }

    private void applyTint(Drawable[] drawables, ColorStateList tint) {
        if (tint != null) {
            // -1 is the fallback when no entry in the list matches the current state; as an ARGB
            // int it is opaque white, so multiplying by it leaves the drawable unchanged.
            int color = tint.getColorForState(getDrawableState(), -1);
            for (Drawable drawable : drawables) {
                // Compound slots and the background may be empty, so null entries are skipped.
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    public void updateCompoundTint() {
        applyTint(getCompoundDrawables(), this.compoundTint);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateCompoundTint();
        applyTint(new Drawable[]{getBackground()}, this.backgroundTint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (this.nightMode) {
            int[] states = super.onCreateDrawableState(NightModeDrawableStates.states.length + extraSpace);
            mergeDrawableStates(states, NightModeDrawableStates.states);
            return states;
        }
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (!this.isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Tints newly set drawables right away instead of waiting for the next state change. While
        // compoundTint is still null, for example before readStyledAttributes has run in a
        // constructor, the tint call does nothing.
        super.setCompoundDrawables(left, top, right, bottom);
        updateCompoundTint();
    }
}
