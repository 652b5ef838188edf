/*
 * Keeps one handle press per gesture in dragFrom. On ACTION_DOWN, onDragHandle checks that the
 * touch lies in the handle's hit rectangle, and if so the row's position is recorded. MOVE events
 * are then consumed, and ACTION_UP either removes the row or passes the start and end positions to
 * listView.a.drop. When DOWN returns false, the list handles the gesture itself.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Touch controller of the bookmark list: a press on a row's visible drag handle (dragHandleId)
 * starts a drag while the list allows dragging, and lifting the finger over another row drops the
 * dragged row there through the list's drop listener. dragInitMode 0 starts on the press itself.
 * Removing rows by a drag is off unless removeEnabled is set; removeMode 1 removes a row dragged
 * sideways off the list.
 */
final class DragHandleController implements View.OnTouchListener {
    final DragSortListView listView;
    int dragHandleId;
    boolean removeEnabled;
    int dragInitMode;
    int removeMode;
    private int dragFrom = AdapterView.INVALID_POSITION;
    private float downX;

    DragHandleController(DragSortListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture that ended without UP or CANCEL reaching here could otherwise leave an
                // old position that a later UP would act on.
                dragFrom = AdapterView.INVALID_POSITION;
                if (listView.c && dragInitMode == 0) {
                    int position = listView.pointToPosition(x, y);
                    if (position != AdapterView.INVALID_POSITION && onDragHandle(position, x, y)) {
                        dragFrom = position;
                        // Kept so that UP can measure how far the finger travelled sideways.
                        downX = event.getX();
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragFrom != AdapterView.INVALID_POSITION;
            case MotionEvent.ACTION_UP: {
                if (dragFrom == AdapterView.INVALID_POSITION) {
                    return false;
                }
                int from = dragFrom;
                // Cleared before the remove or drop callbacks run, so every exit below leaves the
                // controller ready for the next press.
                dragFrom = AdapterView.INVALID_POSITION;
                // The width is halved with integer division, so with a 400 px list a sideways move
                // of more than 200 px removes the row instead of dropping it.
                if (removeEnabled && removeMode == 1
                        && Math.abs(event.getX() - downX) > listView.getWidth() / 2) {
                    if (listView.b != null) {
                        listView.b.remove(from);
                    }
                    return true;
                }
                int to = listView.pointToPosition(x, y);
                // A release above the list (y < 0) lands on the first visible row. A release below
                // it, or in a gap between rows, lands on the last visible row.
                if (to == AdapterView.INVALID_POSITION) {
                    to = y < 0 ? listView.getFirstVisiblePosition() : listView.getLastVisiblePosition();
                }
                // Releasing on the starting row or on no position drops nothing, but the event is
                // still consumed.
                if (to != from && to != AdapterView.INVALID_POSITION && listView.a != null) {
                    listView.a.drop(from, to);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragFrom = AdapterView.INVALID_POSITION;
                return false;
            default:
                return false;
        }
    }

    private boolean onDragHandle(int position, int x, int y) {
        // The child index is the adapter position minus the first visible position, so position 12
        // with row 10 at the top is child 2.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(dragHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect bounds = new Rect();
        handle.getHitRect(bounds);
        // getHitRect gives the handle's bounds in its parent's coordinates. Adding each ancestor's
        // offset up to the row, then the row's own offset, puts the bounds in list coordinates,
        // the same space as x and y.
        View parent = (View) handle.getParent();
        while (parent != row) {
            bounds.offset(parent.getLeft(), parent.getTop());
            parent = (View) parent.getParent();
        }
        bounds.offset(row.getLeft(), row.getTop());
        return bounds.contains(x, y);
    }
}
