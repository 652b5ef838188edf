/*
 * Shows up to four items of an adapter as square thumbnails in a two-by-two grid over a tinted
 * background. setItemAdapter swaps the observed adapter and calls requestLayout, whose override
 * marks the view dirty. The next onMeasure then rebinds the children through bindItems before
 * sizing them, and onLayout places each child in a cell chosen by its index.
 */
package com.opera.android.favorites;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.R;

import unnamed.FolderPreviewRefresher;
import unnamed.SpeedDialAdapter;

/**
 * The face of a speed-dial folder: the first four of its items, as thumbnails in a 2 x 2 grid
 * spaced by item_spacing, over a folder_tint background. It follows the folder through its
 * SpeedDialAdapter; any change requests a layout, which rebinds the cells.
 */
public class FolderPreviewLayout extends ViewGroup {
    private static final int COLUMNS = 2;
    private static final int MAX_ITEMS = COLUMNS * COLUMNS;

    /**
     * Set during edit mode, when additions do not relayout the previews.
     */
    private static boolean sharedEnabled;

    /**
     * Registered on the current adapter in setItemAdapter and removed from it when the adapter is
     * replaced.
     */
    private final FolderPreviewRefresher refresher = new FolderPreviewRefresher(this, (byte) 0);
    private final Paint tintPaint = new Paint();
    private int itemSpacing;
    private SpeedDialAdapter adapter;
    /**
     * Set by each requestLayout and cleared by onMeasure, so the children are rebound once per
     * requested layout rather than on every measure pass.
     */
    private boolean dirty;

    public FolderPreviewLayout(Context context) {
        this(context, null);
    }

    public FolderPreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderPreviewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FolderPreviewLayout);
        this.itemSpacing = a.getDimensionPixelSize(R.styleable.FolderPreviewLayout_item_spacing, 0);
        this.tintPaint.setColor(a.getColor(R.styleable.FolderPreviewLayout_folder_tint, 0));
        a.recycle();
        // ViewGroups skip onDraw by default; without this the tint would never be painted.
        setWillNotDraw(false);
    }

    public static boolean isSharedEnabled() {
        return sharedEnabled;
    }

    public static void setSharedEnabled(boolean enabled) {
        sharedEnabled = enabled;
    }

    /**
     * Shows the adapter's folder; null detaches from the current one.
     */
    public final void setItemAdapter(SpeedDialAdapter itemAdapter) {
        if (this.adapter != null) {
            this.adapter.removeObserver(this.refresher);
        }

        this.adapter = itemAdapter;
        if (itemAdapter != null) {
            itemAdapter.addObserver(this.refresher);
        } else {
            removeAllViews();
        }

        requestLayout();
    }

    @Override
    public void requestLayout() {
        this.dirty = true;
        super.requestLayout();
    }

    /**
     * Binds the first items into the cells, reusing the views already there.
     */
    private void bindItems() {
        // At most MAX_ITEMS; with no adapter the count is 0, and the loop below then removes every
        // child.
        int count = this.adapter != null ? Math.min(this.adapter.getCount(), MAX_ITEMS) : 0;
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = this.adapter.getView(i, old, this);
            if (view != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }

                // The InLayout variants do not call requestLayout, which here would set dirty
                // again and cause another rebind.
                addViewInLayout(view, i, generateDefaultLayoutParams(), true);
            }
        }

        // Trims surplus children from the end: a folder shrinking from four items to two loses the
        // child at index 3, then the one at index 2.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
    }

    private int cellSize(int width) {
        // For example, width 200, padding 10 on each side and spacing 8 give (200 - 20 - 8) / 2 =
        // 86. The result is clamped at 0 when padding and spacing exceed the width.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - this.itemSpacing * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Square unless the height is fixed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.dirty) {
            this.dirty = false;
            bindItems();
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken from the spec whatever its mode; the height equals it unless the
        // parent fixes the height exactly.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : width;
        int cell = MeasureSpec.makeMeasureSpec(cellSize(width), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cell, cell);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + this.itemSpacing);
            // The column is i % 2 and the row is i / 2. With cell 86, spacing 8 and padding 10,
            // child 3 sits at left = top = 10 + 94 = 104.
            int top = getPaddingTop() + (i / COLUMNS) * (cell + this.itemSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the tint stays behind the thumbnails.
        canvas.drawRect(0, 0, getWidth(), getHeight(), this.tintPaint);
    }
}
