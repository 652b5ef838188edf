/*
 * Image view that enforces a width-to-height ratio read from an XML attribute by rewriting one
 * measure spec to an exact size derived from the other before normal measuring. Without the
 * attribute, or when neither dimension is exact, it measures like a plain image view.
 */
package com.opera.newsflow.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeImageView;

import unnamed.ResourceIds;

public class NewsInfoImageView extends NightModeImageView {

    /**
     * Boxed so that a missing attribute (null) can be told apart from any given ratio.
     */
    private Float aspectRatio = null;

    /**
     * Reads no attributes, so aspectRatio stays null and measuring is never altered.
     */
    public NewsInfoImageView(Context context) {
        super(context);
    }

    public NewsInfoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NewsInfoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.NewsInfoImageView);
        // Set only when the attribute is present, so the default of 1 is never used.
        if (a.hasValue(0)) {
            aspectRatio = a.getFloat(0, 1F);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
            int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

            boolean fixedHeight = specModeHeight == MeasureSpec.EXACTLY;
            // Width follows the height only when the width is not already an exact, non-zero size
            boolean setWidth = fixedHeight && !(specModeWidth == MeasureSpec.EXACTLY && specSizeWidth != 0);
            // With neither side exact there is no size to derive from, so the ratio is ignored.
            if (!fixedHeight && specModeWidth != MeasureSpec.EXACTLY) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Ratio is width over height, for example an exact height of 200 with ratio 1.5 gives
            // an exact width of 300.
            if (setWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (specSizeHeight * aspectRatio), MeasureSpec.EXACTLY);
            } else {
                // Reached when the width is exact, for example width 300 with ratio 1.5 gives an
                // exact height of 200.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (specSizeWidth / aspectRatio), MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
