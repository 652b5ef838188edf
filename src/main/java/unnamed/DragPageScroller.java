package unnamed;

import android.view.View;

/**
 * Lets a BaseGridView follow a drag over it: the dragged cell is hidden, the page turns while the
 * finger rests near the left or right edge of the horizontally paging scroller around the grid,
 * and a release drops into the grid. Positions are the grid's own.
 */
public final class DragPageScroller {
    private static final long PAGE_TURN_DELAY = 700;

    private final BaseGridView grid;
    private final View scroller;
    private final Runnable pageTurn = new Runnable() {
        @Override
        public void run() {
            turnPage();
        }
    };
    private int direction;

    public DragPageScroller(BaseGridView grid, View scroller) {
        this.grid = grid;
        this.scroller = scroller;
    }

    public final void onDragStart(Object item) {
        this.grid.onDragStarted(item);
    }

    /**
     * Near an edge (an eighth of the scroller's width), a page turn is scheduled in that direction.
     */
    public final void onDragMove(float x, float y) {
        float visibleX = x - this.scroller.getScrollX();
        int edge = this.scroller.getWidth() / 8;
        int newDirection = visibleX < edge ? -1 : (visibleX > this.scroller.getWidth() - edge ? 1 : 0);
        if (newDirection != this.direction) {
            this.scroller.removeCallbacks(this.pageTurn);
            this.direction = newDirection;
            if (newDirection != 0) {
                this.scroller.postDelayed(this.pageTurn, PAGE_TURN_DELAY);
            }
        }
    }

    private void turnPage() {
        int pageWidth = this.grid.getPageWidth();
        if (pageWidth <= 0 || this.direction == 0) {
            return;
        }

        int page = Math.round((float) this.scroller.getScrollX() / pageWidth) + this.direction;
        int lastPage = Math.max(0, this.grid.getWidth() / pageWidth - 1);
        page = Math.max(0, Math.min(lastPage, page));
        this.scroller.scrollTo(page * pageWidth, this.scroller.getScrollY());
        this.scroller.postDelayed(this.pageTurn, PAGE_TURN_DELAY);
    }

    public final void onDrop(Object item, float x, float y) {
        this.grid.drop(item, x, y);
    }

    public final void onDragEnd(Object item) {
        stop();
        this.grid.onDragEnded(item);
    }

    private void stop() {
        this.direction = 0;
        this.scroller.removeCallbacks(this.pageTurn);
    }

    public final void destroy() {
        stop();
    }
}
