/*
 * Row of dots for the pages of a Pageable, with the current page's dot drawn in the selected
 * state. setPageSource makes this view the source's page listener. From then on, page selections
 * update currentPage and redraw, and page-count changes request a new layout. onMeasure and onDraw
 * both read the count from the source. Nothing is sized or drawn until both a dot drawable and a
 * source exist.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeView;

import unnamed.NightModeDrawableStates;
import unnamed.Pageable.PageListener;
import unnamed.Pageable;
import unnamed.ResourceIds;

public class PageIndicatorView extends NightModeView implements PageListener {
    private static final int[] selectedStateSet = {android.R.attr.state_selected};
    private static final int[] emptyStateSet = new int[0];
    protected Pageable pageSource;
    private Drawable dotDrawable;
    private int currentPage;
    private int dotSpacing;
    private boolean hideForSinglePage;

    public PageIndicatorView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The switch compares getIndex results, which are positions in ResourceIds.PageIndicator;
        // absent attributes leave the defaults of a null drawable, 0 spacing and not hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.PageIndicator);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    this.dotDrawable = getResources().getDrawable(a.getResourceId(attr, 0));
                    break;
                case 1:
                    this.dotSpacing = a.getDimensionPixelSize(attr, 0);
                    break;
                case 2:
                    this.hideForSinglePage = a.getBoolean(attr, false);
                    break;
            }
        }
        a.recycle();
    }

    @Override
    public final void onPagesChanged() {
        requestLayout();
    }

    public final void setPageSource(Pageable source) {
        this.pageSource = source;
        // A null source is stored but triggers nothing else, so measuring and drawing fall back to
        // their empty cases.
        if (this.pageSource != null) {
            this.pageSource.setPageListener(this);
            setCurrentPage(this.pageSource.getCurrentPage());
            requestLayout();
        }
    }

    @Override
    public void onPageSelected(int newPage) {
        setCurrentPage(newPage);
    }

    @Override
    public final void setNightMode(boolean nightmode) {
        super.setNightMode(nightmode);
        invalidate();
    }

    public final void setCurrentPage(int page) {
        if (this.currentPage != page) {
            this.currentPage = page;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pages;
        // Drawing is skipped without a drawable or a source, and also when there is exactly one
        // page and hideForSinglePage is set.
        if (this.dotDrawable != null && this.pageSource != null && ((pages = this.pageSource.getPageCount()) != 1 || !this.hideForSinglePage)) {
            int width = this.dotDrawable.getIntrinsicWidth();
            int height = this.dotDrawable.getIntrinsicHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop();
            for (int i = 0; i < pages; i++) {
                Drawable drawable = this.dotDrawable;
                // One drawable is reused for every dot, so its state and bounds are reset before
                // each draw.
                int[] iArr = i == this.currentPage ? selectedStateSet : emptyStateSet;
                if (this.nightMode) {
                    // The array is sized for both state sets and the base states are copied to its
                    // front; mergeDrawableStates then appends the night-mode states after the last
                    // non-zero entry.
                    int[] extraState = new int[NightModeDrawableStates.NIGHT_MODE_STATE.length + iArr.length];
                    System.arraycopy(iArr, 0, extraState, 0, iArr.length);
                    mergeDrawableStates(extraState, NightModeDrawableStates.NIGHT_MODE_STATE);
                    iArr = extraState;
                }
                drawable.setState(iArr);
                // Dots run left to right from the left padding at a step of spacing plus dot
                // width; with width 10 and spacing 6, dot 2 starts 32 px in.
                int dotLeft = (i * (this.dotSpacing + width)) + left;
                this.dotDrawable.setBounds(dotLeft, top, dotLeft + width, top + height);
                this.dotDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.dotDrawable == null || this.pageSource == null) {
            // With nothing to show, fixed values are passed to super.onMeasure as the measure
            // specs.
            super.onMeasure(50, 10);
            return;
        }
        int pages = this.pageSource.getPageCount();
        // Despite the local names, the measured width is the gaps plus the dots: 3 pages of 10 px
        // dots with 6 px spacing give 2 * 6 + 3 * 10 = 42. The incoming specs are not consulted.
        int width = this.dotSpacing * (pages - 1);
        int height = Math.max(pages, 1) * this.dotDrawable.getIntrinsicWidth();
        setMeasuredDimension(width + height, this.dotDrawable.getIntrinsicHeight());
    }
}
