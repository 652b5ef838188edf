/*
 * Bar that marks the visible page of a ViewPager by filling one page-wide segment of its width and
 * sliding it as the pager scrolls. It must be registered as the pager's OnPageChangeListener and
 * given the pager through the public viewPager field. The pager's adapter supplies the page count
 * when drawing. The fill colour comes from a colour state list matched against the view's drawable
 * state.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeView;

import unnamed.ResourceIds;
import unnamed.ViewUtils;
import android.support.v4.view.ViewPager;

public class SlidelinePageIndicator extends NightModeView implements ViewPager.OnPageChangeListener {
    private int currentPage;
    private final Paint fillPaint;
    private ColorStateList lineColors;
    private float pageOffset;
    private int scrollState;
    public ViewPager viewPager;

    public SlidelinePageIndicator(Context context) {
        this(context, null);
    }

    public SlidelinePageIndicator(Context context, AttributeSet attrs) {
        // A default style attribute is passed as defStyle so theme values apply when the layout
        // sets none.
        this(context, attrs, 2130772027);
    }

    public SlidelinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.fillPaint = new Paint(1);
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.SlidelinePageIndicator, defStyle, 0);
        this.lineColors = a.getColorStateList(1);
        if (this.lineColors == null) {
            // When the style gives no colour list, one is loaded from resources instead.
            this.lineColors = res.getColorStateList(2131362247);
        }
        Drawable background = a.getDrawable(0);
        if (background != null) {
            // The background is replaced only when the attribute supplies a drawable.
            ViewUtils.setBackgroundCompat(this, background);
        }
        a.recycle();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.currentPage = position;
        this.pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public final void onPageSelected(int position) {
        // Selections apply only while the pager is idle (scroll state 0); during a drag or settle,
        // onPageScrolled already tracks the position and offset.
        if (this.scrollState == 0) {
            this.currentPage = position;
            this.pageOffset = 0.0f;
            invalidate();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    @Override
    protected void drawableStateChanged() {
        // This is the only place the paint colour is set: the colour for the current drawable
        // state, with the list's default as fallback.
        this.fillPaint.setColor(this.lineColors.getColorForState(getDrawableState(), this.lineColors.getDefaultColor()));
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            int count = this.viewPager.getAdapter().getCount();
            // Nothing is drawn when the adapter is empty or currentPage lies beyond its count.
            if (count != 0 && this.currentPage < count) {
                int paddingLeft = getPaddingLeft();
                float pageWidth = (getWidth() - paddingLeft) - getPaddingRight();
                float widthEach = pageWidth / count;
                // Segment width is the padded width split by the page count: 300 px over 3 pages,
                // with page 1 at offset 0.5, fills from 150 to 250.
                float leftX = paddingLeft + ((this.currentPage + this.pageOffset) * widthEach);
                c.drawRect(leftX, getPaddingTop(), leftX + widthEach, getHeight() - getPaddingBottom(), this.fillPaint);
            }
        }
    }
}
