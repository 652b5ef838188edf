package com.opera.android.nightmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.opera.android.settings.SettingsManager;

import unnamed.ExtendedImageView;
import unnamed.NightModeAware;
import unnamed.NightModeDrawableStates;
import unnamed.ResourceIds;

/**
 * An ExtendedImageView that adds the night-mode drawable states and can tint its image with a
 * colour list given in the NightMode styled attributes. Whenever the drawable state changes,
 * including after setNightMode calls refreshDrawableState, the colour for the current state
 * multiplies the image through a colour filter. The flag is read from the "night_mode" setting on
 * attach and after a temporary detach, except in the layout editor. A view created in code without
 * attributes has no tint list and is not filtered.
 */
public class NightModeImageView extends ExtendedImageView implements NightModeAware {
    protected boolean nightMode;
    protected ColorStateList tintColors;

    public NightModeImageView(Context context) {
        super(context);
    }

    public NightModeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NightModeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Only the attribute at index 3 of the NightMode array is kept, as the tint list, and others
     * are skipped. The TypedArray is recycled once reading is done.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray  = context.obtainStyledAttributes(attrs, ResourceIds.NightMode);
        int count = typedArray.getIndexCount();

        for (int i = 0; i < count ; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case 3:
                    tintColors = typedArray.getColorStateList(index);
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            refreshDrawableState();
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (tintColors != null) {
            // With MULTIPLY, the white fallback keeps every pixel as it is. A grey such as
            // 0xFF808080 darkens each channel to about half.
            setColorFilter(tintColors.getColorForState(getDrawableState(), Color.WHITE), PorterDuff.Mode.MULTIPLY);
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
        int[] drawableState;
        if (nightMode) {
            // The night states need reserved array slots before mergeDrawableStates fills them.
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
