/*
 * Tints the image with a color state list read from the Tintable attributes; on each drawable
 * state change, the color for the new state becomes the image's color filter.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeImageView;

import unnamed.ResourceIds;

public class TintableImageView extends NightModeImageView {

    /**
     * Stays null when no tint attribute is given or the one-argument constructor was used, and
     * then the color filter is never set or cleared here.
     */
    private ColorStateList tint;

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readTintAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readTintAttributes(context, attrs, defStyle);
    }

    private void readTintAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, ResourceIds.Tintable, defStyle, 0);

        this.tint = typedArray.getColorStateList(0);

        typedArray.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        if (tint != null) {
            // Transparent, which is also the default when no state matches, means no tint.
            // SRC_ATOP paints the color only over the image's opaque pixels.
            int color = tint.getColorForState(getDrawableState(), 0x00000000);

            if (color == 0x00000000) {
                clearColorFilter();
            } else {
                setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }

        }
    }
}
