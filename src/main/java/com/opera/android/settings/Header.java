/*
 * A settings section header: a text view that draws a colored divider strip along its bottom edge.
 * Divider height and color come from the SettingsSection styled attributes at indexes 0 and 1. The
 * measured height grows by the divider height so the strip sits below the text rather than over
 * it. The strip's rectangle is recomputed on every measure and painted after the text in onDraw.
 * In night mode the paint switches to a night divider color resource.
 */
package com.opera.android.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.opera.android.R;
import com.opera.android.nightmode.NightModeTextView;

import unnamed.ResourceIds;

public class Header extends NightModeTextView {
    private int dividerHeight;
    private int dividerColor;
    private Rect dividerBounds;
    private Paint dividerPaint;

    public Header(Context context) {
        super(context);
        readStyledAttributes(context, null);
    }

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs);
    }

    public Header(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyledAttributes(context, attrs);
    }

    /**
     * Attributes that are not set leave height and color at 0, which draws nothing visible: a
     * zero-height rectangle in a transparent color. The TypedArray is recycled before the paint is
     * built, because only the copied fields are used after that.
     */
    private void readStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.SettingsSection);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            switch (a.getIndex(i)) {
                case 0:
                    dividerHeight = (int) a.getDimension(0, 0.0f);
                    break;
                case 1:
                    dividerColor = a.getColor(1, 0);
                    break;
                default:
                    break;
            }
        }
        a.recycle();

        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerBounds = new Rect();
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        boolean nightModeChanged = nightMode != this.nightMode;
        super.setNightMode(nightMode);
        // dividerPaint is null until readStyledAttributes runs after the superclass constructor,
        // so a call before that only updates the superclass state.
        if (nightModeChanged && dividerPaint != null) {
            dividerPaint.setColor(nightMode ?
                    getResources().getColor(R.color.night_mode_item_divider_color) : dividerColor);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(dividerBounds, dividerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Example: an EXACTLY 48px height spec with a 2px divider measures the view at 50px. The
        // divider then covers rows 48 to 50.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                heightSpecSize + dividerHeight, heightSpecMode));
        final int height = getMeasuredHeight();
        int dividerTop = height - dividerHeight;
        dividerBounds.set(0, dividerTop, getMeasuredWidth(), height);
    }
}
