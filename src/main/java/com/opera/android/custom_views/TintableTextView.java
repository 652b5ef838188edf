/*
 * Tints a text view's compound drawables with a color state list read from the layout attributes.
 * updateCompoundTint overrides the parent's method: it wraps each present drawable, sets the tint
 * list and the SRC_ATOP mode, then puts all four back. A flag makes any call that arrives while
 * they are being set return at once.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeTextView;

import android.support.v4.graphics.drawable.DrawableCompat;
import unnamed.ResourceIds;

public class TintableTextView extends NightModeTextView {

    private ColorStateList tint;

    // Guards against re-entry while the tinted drawables are being set
    private boolean tinting;

    public TintableTextView(Context context) {
        super(context);

        readTintAttributes(context, null);
    }

    public TintableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readTintAttributes(context, attrs);
    }

    public TintableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readTintAttributes(context, attrs);
    }

    private void readTintAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray =
                    context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Tintable, 0, 0);

            this.tint = typedArray.getColorStateList(0);

            typedArray.recycle();
        }
    }

    @Override
    public final void updateCompoundTint() {
        // No tint means nothing to do, and a call that arrives while this one is inside the setter
        // below returns here, so setting the drawables can't recurse.
        if (tint == null || tinting) {
            return;
        }

        Drawable[] rawDrawables = getCompoundDrawables();
        for (int i = 0; i < rawDrawables.length; ++i) {
            Drawable rawDrawable = rawDrawables[i];
            if (rawDrawable == null) {
                continue;
            }

            // Tinting goes onto the wrapper, and the wrapper replaces the raw drawable in the
            // array that is set back below.
            Drawable wrapped = DrawableCompat.wrap(rawDrawable);
            DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_ATOP);
            DrawableCompat.setTintList(wrapped, tint);

            rawDrawables[i] = wrapped;
        }

        // The flag is raised only around the setter and cleared right after, so later calls tint
        // the drawables again.
        tinting = true;
        setCompoundDrawablesWithIntrinsicBounds(
                rawDrawables[0], rawDrawables[1], rawDrawables[2], rawDrawables[3]);
        tinting = false;
    }
}
