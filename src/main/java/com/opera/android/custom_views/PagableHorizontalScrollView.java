/*
 * Horizontal scroll view that snaps to whole pages, each as wide as the view itself. pageCount is
 * recomputed on every measure from the first child's width. currentPage follows paging calls,
 * measurement and layout, and setCurrentPage notifies the single PageListener only when it really
 * changes. Touches go to a GestureDetector through a touch listener, and both are built around
 * this view. The static helpers expose the private snapping and paging to other classes, and
 * onScrollEnd re-aligns to currentPage when a scroll finishes.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

import unnamed.MathUtils;
import unnamed.PageCountChangedRunnable;
import unnamed.PageInfo;
import unnamed.Pageable.PageListener;
import unnamed.Pageable;
import unnamed.PagingGestureListener;
import unnamed.PagingTouchListener;
import unnamed.SizeChangedRunnable;

public class PagableHorizontalScrollView extends PageInfo implements Pageable {
    public int currentPage;
    /**
     * Holds the width measure spec only while super.onMeasure runs, and is -1 at all other times.
     */
    public int measuringWidth;
    private PageListener pageListener;
    public int pageCount;
    private boolean inLayout;

    public PagableHorizontalScrollView(Context context) {
        super(context);
        this.measuringWidth = -1;
        this.currentPage = 0;
        this.pageCount = 1;
        // Touches reach the GestureDetector through PagingTouchListener, and both are handed this
        // view; the three constructors set up identical state.
        GestureDetector detector = new GestureDetector(getContext(), new PagingGestureListener(this, (byte) 0));
        setOnTouchListener(new PagingTouchListener(this, detector));
    }

    public PagableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.measuringWidth = -1;
        this.currentPage = 0;
        this.pageCount = 1;
        GestureDetector detector = new GestureDetector(getContext(), new PagingGestureListener(this, (byte) 0));
        setOnTouchListener(new PagingTouchListener(this, detector));
    }

    public PagableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.measuringWidth = -1;
        this.currentPage = 0;
        this.pageCount = 1;
        GestureDetector detector = new GestureDetector(getContext(), new PagingGestureListener(this, (byte) 0));
        setOnTouchListener(new PagingTouchListener(this, detector));
    }

    /**
     * Settles the scroll relative to intendedX, the left edge of the current page. A position less
     * than half a page before intendedX, or at most half a page past it, is pulled back to it.
     * Anything farther rounds to the nearest page and selects that page. For width 100 and
     * intendedX 200, scrollX 170 scrolls by +30 back to 200, while scrollX 320 gives page
     * (int)(3.2 + 0.5) = 3, a scroll to 300 and page 3.
     */
    private void snapScroll(int width, int intendedX, int scrollX) {
        if (scrollX < intendedX - (width / 2) || scrollX >= intendedX) {
            if (scrollX > intendedX && scrollX <= intendedX + (width / 2)) {
                smoothScrollBy(intendedX - scrollX, 0);
                return;
            }
            // Adding 0.5 before truncating rounds to the nearest page for non-negative positions.
            int page = (int) (((float) scrollX / width) + 0.5f);
            smoothScrollTo(page * width, getScrollY());
            setCurrentPage(page);
            return;
        }
        smoothScrollBy(intendedX - scrollX, 0);
    }

    /**
     * Static so other classes can report a page-count change; it does nothing when no listener is
     * set.
     */
    public static void notifyListener(PagableHorizontalScrollView view) {
        if (view.pageListener != null) {
            view.pageListener.onPagesChanged();
        }
    }

    public static void scrollViewToPage(PagableHorizontalScrollView view, int page) {
        view.scrollToPage(page);
    }

    public static void snapScrollOf(PagableHorizontalScrollView view, int width, int intendedX, int scrollX) {
        view.snapScroll(width, intendedX, scrollX);
    }

    /**
     * Bounds a page index by 0 and pageCount - 1 through MathUtils.clamp.
     */
    private int clampPage(int page) {
        return MathUtils.clamp(0, page, this.pageCount - 1);
    }

    /**
     * Repeating the current page is silent, so the listener hears only real changes.
     */
    private void setCurrentPage(int page) {
        if (page != this.currentPage) {
            this.currentPage = page;
            if (this.pageListener != null) {
                this.pageListener.onPageSelected(page);
            }
        }
    }

    /**
     * No clamping happens here, so the caller must pass a valid page; the target x is the page
     * times the current view width.
     */
    public final void scrollToPage(int page) {
        smoothScrollTo(getWidth() * page, getScrollY());
        setCurrentPage(page);
    }

    @Override
    protected final void onScrollEnd(int scrollX, int scrollY) {
        super.onScrollEnd(scrollX, scrollY);
        // A scroll that stopped between pages is moved onto the boundary of currentPage.
        scrollToPage(this.currentPage);
    }

    @Override
    public final void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public final void nextPage() {
        int width = getWidth();
        int intendedX = this.currentPage * width;
        // The last page has no successor, so the view only settles relative to the current page.
        if (this.currentPage == this.pageCount - 1) {
            snapScroll(width, intendedX, getScrollX());
            return;
        }
        smoothScrollTo(intendedX + width, getScrollY());
        setCurrentPage(this.currentPage + 1);
    }

    @Override
    public final int getCurrentPage() {
        return this.currentPage;
    }

    @Override
    public final int getPageCount() {
        return this.pageCount;
    }

    public final void previousPage() {
        int width = getWidth();
        int intendedX = this.currentPage * width;
        if (this.currentPage == 0) {
            snapScroll(width, intendedX, getScrollX());
            return;
        }
        smoothScrollTo(intendedX - width, getScrollY());
        setCurrentPage(this.currentPage - 1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Marks the layout pass so onScrollChanged can pick out scroll changes caused by layout.
        this.inLayout = true;
        super.onLayout(changed, l, t, r, b);
        this.inLayout = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measuringWidth = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuringWidth = -1;
        if (getChildCount() > 0 && getMeasuredWidth() > 0) {
            View child = getChildAt(0);
            int oldPageCount = this.pageCount;
            // The page count is the child's width over the view's width, rounded up and at least
            // 1: a 1000 px child in a 300 px view gives ceil(3.33) = 4 pages.
            this.pageCount = Math.max(1, (int) Math.ceil((float) child.getMeasuredWidth() / getMeasuredWidth()));
            if (oldPageCount != this.pageCount) {
                // Keeps the relative position when the count changes: page 2 of 4 becomes 2 * 2 /
                // 4 = 1 when the count drops to 2, and the result is then clamped into range.
                setCurrentPage(clampPage((this.currentPage * this.pageCount) / oldPageCount));
                // Posted so the runnable runs after this measure pass rather than inside it.
                post(new PageCountChangedRunnable(this));
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the first scroll change inside a layout pass updates the page, because the flag is
        // cleared here; l = 650 with width 300 selects page 2.
        if (this.inLayout) {
            // A zero width before the first layout would make the division fail.
            if (getWidth() > 0) {
                setCurrentPage(clampPage(l / getWidth()));
            }
            this.inLayout = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new SizeChangedRunnable(this));
    }
}
