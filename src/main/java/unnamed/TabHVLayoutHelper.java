package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lays out a tab list (a row or a column, with spacing) and runs its gestures: a tap picks a tab,
 * a drag across the list moves a thumbnail, and a thumbnail dragged far enough closes its tab.
 */
public final class TabHVLayoutHelper {
    public final TabHVListView listView;
    /** Whether the thumbnails form a row. */
    public boolean horizontal = true;
    /** Rows (or columns) of thumbnails; the menu uses one. */
    public int spanCount = 1;
    /** Pixels between two thumbnails. */
    public int itemSpacing;
    public boolean isDragging;
    /** The thumbnail being dragged, or null. */
    public View draggedView;
    /** Where a dragged thumbnail settles: its own place. */
    public int targetX;
    public int targetY;

    private final int touchSlop;
    private float downX;
    private float downY;
    private View touchedView;
    private boolean moved;

    public TabHVLayoutHelper(TabHVListView listView) {
        this.listView = listView;
        this.touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    /** Drops any drag and puts the dragged thumbnail back. */
    public final void reset() {
        if (draggedView != null) {
            draggedView.setTranslationX(0);
            draggedView.setTranslationY(0);
            draggedView.setAlpha(1f);
        }
        isDragging = false;
        draggedView = null;
        touchedView = null;
        targetX = 0;
        targetY = 0;
    }

    /**
     * Ends the drag; with close, the dragged thumbnail's tab is closed.
     */
    public final void finishDrag(boolean close) {
        isDragging = false;
        if (close && draggedView != null) {
            int position = listView.indexOfItem(draggedView);
            TabMenuControl menu = listView.container.menu;
            if (position >= 0 && menu != null) {
                menu.onCloseTab(listView.adapter.tabs.get(position));
            }
        }
    }

    /**
     * Moves the dragged thumbnail to the given offset; a velocity of 0 jumps there, any other
     * animates.
     */
    public final void scrollTo(int x, int y, float velocity) {
        View view = draggedView;
        if (view == null) {
            TabHVListView.setSettling(listView, false);
            return;
        }
        if (velocity == 0f) {
            view.setTranslationX(x);
            view.setTranslationY(y);
            view.setAlpha(1f);
            TabHVListView.setSettling(listView, false);
        } else {
            view.animate().translationX(x).translationY(y).alpha(1f).setDuration(200)
                    .withEndAction(new SettleEndTask(listView)).start();
        }
    }

    /**
     * Follows a touch on the list. Returns true once the gesture is a drag, which the list then
     * keeps from its scroller.
     */
    final boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                touchedView = listView.findItemAt(event.getX(), event.getY());
                return false;
            case MotionEvent.ACTION_MOVE: {
                float along = horizontal ? event.getX() - downX : event.getY() - downY;
                float across = horizontal ? event.getY() - downY : event.getX() - downX;
                if (!moved && (Math.abs(along) > touchSlop || Math.abs(across) > touchSlop)) {
                    moved = true;
                    if (Math.abs(across) > Math.abs(along) && touchedView != null) {
                        isDragging = true;
                        draggedView = touchedView;
                    }
                }
                if (isDragging) {
                    if (horizontal) {
                        draggedView.setTranslationY(across);
                    } else {
                        draggedView.setTranslationX(across);
                    }
                    float size = horizontal ? draggedView.getHeight() : draggedView.getWidth();
                    draggedView.setAlpha(Math.max(0f, 1f - Math.abs(across) / Math.max(size, 1f)));
                }
                return isDragging;
            }
            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    float across = horizontal ? event.getY() - downY : event.getX() - downX;
                    float size = horizontal ? draggedView.getHeight() : draggedView.getWidth();
                    // Dragged past half its size, the thumbnail closes its tab.
                    boolean close = Math.abs(across) > size / 2;
                    finishDrag(close);
                    if (!close) {
                        TabHVListView.setSettling(listView, true);
                        scrollTo(targetX, targetY, 1f);
                    }
                    return true;
                }
                if (!moved && touchedView != null) {
                    int position = listView.indexOfItem(touchedView);
                    TabMenuControl menu = listView.container.menu;
                    if (position >= 0 && menu != null) {
                        menu.onTabRemoved(listView.adapter.tabs.get(position));
                    }
                }
                touchedView = null;
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    finishDrag(false);
                    TabHVListView.setSettling(listView, true);
                    scrollTo(targetX, targetY, 1f);
                }
                touchedView = null;
                return false;
            default:
                return isDragging;
        }
    }
}
