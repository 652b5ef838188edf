/*
 * Stand-in for DragSortListView of the drag-sort-listview library (package com.mobeta.android.dslv),
 * which is not served from Maven Central. It is a ListView that carries what the bookmark panel sets
 * on it: the drop listener (a), the remove listener (b), whether dragging is enabled (c) and the
 * touch controller that runs the drags (e). The controller moves rows and reports them to a.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {
    /** Told the old and new position of a dragged row. */
    public DropListener a;
    /** Told the position of a row removed by a drag. */
    public RemoveListener b;
    /** Whether rows may be dragged. */
    public boolean c = true;
    /** The touch controller that starts and ends drags. */
    public View.OnTouchListener e;

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
