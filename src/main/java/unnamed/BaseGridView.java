package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The speed-dial grid: the cells of a SpeedDialAdapter in pages of columns x rows, laid side by
 * side for a horizontally paging scroll view around it. Four columns fill the short screen side;
 * the long side fits as many cells of that size as it holds. Clicks and presses on cells go to
 * itemListener. A drag dropped near the middle of another cell merges the two (a folder); dropped
 * elsewhere it moves the item to that position.
 */
public class BaseGridView extends ViewGroup implements ClickListener, FavoritesObserver {
    private static final int COLUMNS_PORTRAIT = 4;

    public GridItemCallback itemListener;
    public int availableWidthPortrait;
    public int availableWidthLandscape;
    private int rowsPortrait = 3;
    private int rowsLandscape = 3;
    private int columns = COLUMNS_PORTRAIT;
    private int rows = 3;
    private int pageWidth;
    private int cellWidth;
    private int cellHeight;
    private int topPadding;
    private boolean editMode;
    private boolean dirty;
    private SpeedDialAdapter adapter;
    private DisplayItem dragItem;

    public BaseGridView(Context context) {
        super(context);
    }

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Recomputes columns and cell size from the available widths for the current orientation.
     */
    public final void updateLayout() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.cellWidth = this.availableWidthPortrait / COLUMNS_PORTRAIT;
        this.pageWidth = landscape ? this.availableWidthLandscape : this.availableWidthPortrait;
        this.columns = this.cellWidth > 0 ? Math.max(1, this.pageWidth / this.cellWidth) : COLUMNS_PORTRAIT;
        this.rows = landscape ? this.rowsLandscape : this.rowsPortrait;
        this.dirty = true;
    }

    public final void setRowCounts(int portrait, int landscape) {
        this.rowsPortrait = portrait;
        this.rowsLandscape = landscape;
        updateLayout();
        requestLayout();
    }

    public final void setTopPadding(int padding) {
        this.topPadding = padding;
        requestLayout();
    }

    /**
     * Shows the adapter's folder; null detaches from the current one.
     */
    public final void setAdapter(SpeedDialAdapter itemAdapter) {
        if (this.adapter != null) {
            this.adapter.removeObserver(this);
            this.adapter.viewFactory.clickListener = null;
        }

        this.adapter = itemAdapter;
        removeAllViews();
        if (itemAdapter != null) {
            if (itemAdapter.viewFactory == null) {
                // The cells' titles take the grid's title colour (the binder's own default is none).
                itemAdapter.viewFactory = new FavoriteItemBinder(getResources().getColor(R.color.tabs_manager_item_title));
            }

            itemAdapter.viewFactory.clickListener = this;
            itemAdapter.viewFactory.enabled = this.editMode;
            itemAdapter.addObserver(this);
        }

        this.dirty = true;
        requestLayout();
    }

    /**
     * In edit mode, cells show their remove buttons, a held press drags and a tap renames.
     */
    public final void setEditMode(boolean enabled) {
        this.editMode = enabled;
        if (this.adapter != null) {
            this.adapter.viewFactory.enabled = enabled;
            this.adapter.viewFactory.dismissPopup();
        }

        rebind();
    }

    /**
     * The cell showing item, or null when item is not one of this grid's.
     */
    public final View getCell(Object item) {
        for (int i = 0; this.adapter != null && i < getChildCount(); i++) {
            if (ItemTouchListener.getItem(getChildAt(i)) == item) {
                return getChildAt(i);
            }
        }

        return null;
    }

    /**
     * Rebinds the cell of item, if it is one of this grid's.
     */
    public final void refreshItem(Object item) {
        View cell = getCell(item);
        for (int i = 0; cell != null && i < this.adapter.getCount(); i++) {
            if (this.adapter.getItem(i) == item) {
                this.adapter.getView(i, cell, this);
            }
        }
    }

    /**
     * Starts dragging entry's cell through controller; the grid hides the cell while its
     * DragPageScroller reports the drag.
     */
    public final void startDrag(View dragView, DisplayItem entry, DragController controller) {
        controller.startDrag(dragView, entry);
    }

    private void rebind() {
        this.dirty = true;
        requestLayout();
    }

    /**
     * Binds one cell per item. A view is reused only for the item it already shows.
     */
    private void bindItems() {
        int count = this.adapter != null ? this.adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            DisplayItem item = (DisplayItem) this.adapter.getItem(i);
            View old = i < getChildCount() ? getChildAt(i) : null;
            if (old != null && ItemTouchListener.getItem(old) != item) {
                removeViewInLayout(old);
                old = null;
            }

            View view = this.adapter.getView(i, old, this);
            view.setVisibility(item == this.dragItem ? View.INVISIBLE : View.VISIBLE);
            if (view != old) {
                addViewInLayout(view, i, generateDefaultLayoutParams(), true);
            }
        }

        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
    }

    private int itemsPerPage() {
        return Math.max(1, this.columns * this.rows);
    }

    public final int getPageWidth() {
        return this.pageWidth;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.pageWidth == 0) {
            this.availableWidthPortrait = MeasureSpec.getSize(widthMeasureSpec);
            this.availableWidthLandscape = this.availableWidthPortrait;
            updateLayout();
        }

        if (this.dirty) {
            this.dirty = false;
            bindItems();
        }

        int count = getChildCount();
        int cellSpec = MeasureSpec.makeMeasureSpec(this.cellWidth, MeasureSpec.EXACTLY);
        this.cellHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(cellSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            this.cellHeight = Math.max(this.cellHeight, child.getMeasuredHeight());
        }

        int pages = Math.max(1, (count + itemsPerPage() - 1) / itemsPerPage());
        setMeasuredDimension(pages * this.pageWidth, getPaddingTop() + this.topPadding + this.rows * this.cellHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int perPage = itemsPerPage();
        // Centres the columns in each page.
        int margin = Math.max(0, (this.pageWidth - this.columns * this.cellWidth) / 2);
        for (int i = 0; i < getChildCount(); i++) {
            int page = i / perPage;
            int row = (i % perPage) / this.columns;
            int column = i % this.columns;
            int left = page * this.pageWidth + margin + column * this.cellWidth;
            int top = getPaddingTop() + this.topPadding + row * this.cellHeight;
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * The cell index under (x, y) in this view's coordinates, or -1 outside the cells.
     */
    final int indexAt(float x, float y) {
        if (this.cellWidth <= 0 || this.cellHeight <= 0 || this.pageWidth <= 0 || y < getPaddingTop() + this.topPadding) {
            return -1;
        }

        int page = (int) (x / this.pageWidth);
        int margin = Math.max(0, (this.pageWidth - this.columns * this.cellWidth) / 2);
        int column = (int) ((x - page * this.pageWidth - margin) / this.cellWidth);
        int row = (int) ((y - getPaddingTop() - this.topPadding) / this.cellHeight);
        if (column < 0 || column >= this.columns || row >= this.rows) {
            return -1;
        }

        int index = page * itemsPerPage() + row * this.columns + column;
        return index < getChildCount() ? index : -1;
    }

    /**
     * True when (x, y) lies in the middle half of cell index, where a drop merges.
     */
    private boolean isOverCentre(int index, float x, float y) {
        View cell = getChildAt(index);
        float dx = Math.abs(x - (cell.getLeft() + cell.getWidth() / 2f));
        float dy = Math.abs(y - (cell.getTop() + cell.getHeight() / 2f));
        return dx < cell.getWidth() / 4f && dy < cell.getHeight() / 4f;
    }

    final void onDragStarted(Object item) {
        this.dragItem = item instanceof DisplayItem ? (DisplayItem) item : null;
        if (this.dragItem != null) {
            this.dragItem.setState(ItemState2.DRAGGED);
        }

        rebind();
    }

    /**
     * Drops item at (x, y): in the root grid, onto the middle of another cell it merges into a
     * folder (a folder only into another folder); anywhere else over the cells it moves there.
     * Items of another grid are added to this folder.
     */
    final void drop(Object item, float x, float y) {
        if (this.adapter == null || !(item instanceof DisplayItem)) {
            return;
        }

        DisplayItem dragged = (DisplayItem) item;
        int from = -1;
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (this.adapter.getItem(i) == dragged) {
                from = i;
            }
        }

        int to = indexAt(x, y);
        if (from == -1) {
            this.adapter.addItemTo(dragged, null);
        } else if (to == -1) {
            this.adapter.move(from, this.adapter.getCount());
        } else if (to != from) {
            DisplayItem target = (DisplayItem) this.adapter.getItem(to);
            // Folders sit only at the top level: merging happens in the root grid, and a folder
            // only merges into another folder.
            boolean inRoot = this.adapter.folder == PushedFavoriteManager.getInstance().getRoot();
            boolean mergeable = inRoot && (!dragged.isSelectable() || target.isSelectable());
            if (mergeable && isOverCentre(to, x, y) && target.isEnabled() && !target.isSpecial()) {
                SpeedDialAdapter.mergeInto(dragged, target);
            } else {
                this.adapter.move(from, to);
            }
        }
    }

    final void onDragEnded(Object item) {
        if (this.dragItem != null) {
            this.dragItem.setState(ItemState2.DEFAULT);
        }

        this.dragItem = null;
        rebind();
    }

    @Override
    public final void onAction(ClickAction action, View view, DisplayItem item) {
        if (this.itemListener == null) {
            return;
        }

        switch (action) {
            case CLICK:
                this.itemListener.onItemClicked(item);
                break;
            case LONG_CLICK:
                this.itemListener.onItemLongPressed(view, item);
                break;
            case DRAG:
                this.itemListener.onItemDragged(view, item);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onMoved() {
        rebind();
    }

    @Override
    public final void onChanged(DisplayItem changedItem, ItemChange change) {
        refreshItem(changedItem);
    }

    @Override
    public final void onAdded(FavoriteFolder2 folder) {
        rebind();
    }

    @Override
    public final void onChildAdded(FavoriteFolder2 folder, DisplayItem child) {
        rebind();
    }

    @Override
    public final void onUpdated() {
        rebind();
    }

    @Override
    public final void onUnloaded() {
    }
}
