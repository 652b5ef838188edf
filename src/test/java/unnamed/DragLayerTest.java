package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Dragging a favorite out of a folder popup onto the speed-dial grid: the popup's controller hears
 * the drag leave it, the grid's controller gets the drop at a position relative to the grid, and
 * every controller hears the drag end.
 */
@RunWith(RobolectricTestRunner.class)
public class DragLayerTest {

    private static final class Recorder implements DragListener {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onDragStart(Object item) {
            calls.add("start");
        }

        @Override
        public void onDragMove(float x, float y) {
            calls.add("move " + (int) x + "," + (int) y);
        }

        @Override
        public void onDragExit(Object item) {
            calls.add("exit");
        }

        @Override
        public void onDrop(Object item, float x, float y) {
            calls.add("drop " + item + " " + (int) x + "," + (int) y);
        }

        @Override
        public void onDragCancel() {
            calls.add("cancel");
        }

        @Override
        public void onDragEnd(Object item) {
            calls.add("end");
        }
    }

    private static View place(FrameLayout parent, Context context, int left, int right) {
        View view = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(right - left, 100);
        params.leftMargin = left;
        parent.addView(view, params);
        return view;
    }

    /**
     * A touch at (x, y) in the layer, given in screen coordinates as the layer reads them.
     */
    private static void touch(DragLayer layer, int action, float x, float y) {
        int[] pos = new int[2];
        layer.getLocationOnScreen(pos);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x + pos[0], y + pos[1], 0);
        layer.onTouchEvent(event);
    }

    @Test
    public void dragOutOfPopupDropsOnGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragLayer layer = new DragLayer(activity);
        activity.setContentView(layer);
        View grid = place(layer, activity, 200, 300);
        View popup = place(layer, activity, 0, 100);
        View cell = place(layer, activity, 10, 40);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        DragController gridController = DragController.create(grid, layer);
        Recorder gridCalls = new Recorder();
        gridController.listener = gridCalls;
        DragController popupController = DragController.create(popup, layer);
        Recorder popupCalls = new Recorder();
        popupController.listener = popupCalls;

        popupController.startDrag(cell, "fav");
        touch(layer, MotionEvent.ACTION_MOVE, 50, 50);
        touch(layer, MotionEvent.ACTION_MOVE, 250, 60);
        touch(layer, MotionEvent.ACTION_UP, 250, 60);

        assertEquals("[start, move 50,50, exit, end]", popupCalls.calls.toString());
        assertEquals("[start, move 50,60, drop fav 50,60, end]", gridCalls.calls.toString());
    }
}
