/*
 * Holds the state of one drag: the item, a snapshot bitmap and the finger position, plus the
 * registered controllers. beginDrag takes the snapshot. From then on onInterceptTouchEvent takes
 * the gesture, and onTouchEvent sends MOVE, UP and CANCEL to onMove, onRelease or cancelDrag.
 * dispatchDraw paints the snapshot above the children. A non-null dragItem marks a running drag,
 * and finish ends it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity's root (R.id.browser_root). It runs one drag at a time: while an item is dragged,
 * it takes every touch, draws a copy of the dragged view under the finger and reports the drag
 * to its DragControllers.
 */
public class DragLayer extends FrameLayout {
    /**
     * Smooths the snapshot when it is drawn at fractional positions.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Order matters, because findTarget prefers entries added later.
     */
    private final List<DragController> controllers = new ArrayList<DragController>();
    private Object dragItem;
    private Bitmap dragImage;
    /**
     * Half of the dragged view's size, so the snapshot is centred under the touch point.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Touch position in this layer's coordinates, used only for drawing.
     */
    private float touchX;
    private float touchY;

    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void addController(DragController controller) {
        this.controllers.add(controller);
    }

    final void removeController(DragController controller) {
        this.controllers.remove(controller);
    }

    /**
     * Starts dragging item, shown as a copy of dragView where it is now.
     */
    final void beginDrag(View dragView, Object item) {
        // Ends any drag already running, with its cancel and end callbacks, so only one drag
        // exists at a time.
        cancelDrag();
        this.dragItem = item;
        // Bitmap.createBitmap throws for a zero width or height, which a view has before layout.
        this.dragImage = Bitmap.createBitmap(Math.max(1, dragView.getWidth()), Math.max(1, dragView.getHeight()), Bitmap.Config.ARGB_8888);
        dragView.draw(new Canvas(this.dragImage));
        int[] viewPos = new int[2];
        int[] layerPos = new int[2];
        dragView.getLocationOnScreen(viewPos);
        getLocationOnScreen(layerPos);
        // Example: a view 80×40 at screen (100,300) in a layer at (0,50) gives offsets (40,20) and
        // touch (140,270). The snapshot is then drawn at (100,250), exactly over the view.
        this.offsetX = dragView.getWidth() / 2f;
        this.offsetY = dragView.getHeight() / 2f;
        this.touchX = viewPos[0] - layerPos[0] + this.offsetX;
        this.touchY = viewPos[1] - layerPos[1] + this.offsetY;
        // Iterating over a copy lets a listener create or release controllers during the callback
        // without breaking the loop.
        for (DragController controller : new ArrayList<DragController>(this.controllers)) {
            // Each controller's inside flag is seeded from the view's centre, so the first move
            // can already report an exit.
            controller.inside = controller.toSource(viewPos[0] + this.offsetX, viewPos[1] + this.offsetY) != null;
            if (controller.listener != null) {
                controller.listener.onDragStart(item);
            }
        }

        invalidate();
    }

    /**
     * The latest created controller whose source view is under the screen position.
     */
    private DragController findTarget(float rawX, float rawY) {
        for (int i = this.controllers.size() - 1; i >= 0; i--) {
            if (this.controllers.get(i).toSource(rawX, rawY) != null) {
                return this.controllers.get(i);
            }
        }

        return null;
    }

    private void onMove(float rawX, float rawY) {
        // The target is picked before the inside flags change, and each controller the finger left
        // gets onDragExit, not only the target.
        DragController target = findTarget(rawX, rawY);
        for (DragController controller : new ArrayList<DragController>(this.controllers)) {
            boolean inside = controller.toSource(rawX, rawY) != null;
            if (controller.inside && !inside && controller.listener != null) {
                controller.listener.onDragExit(this.dragItem);
            }

            controller.inside = inside;
        }

        if (target != null && target.listener != null) {
            float[] point = target.toSource(rawX, rawY);
            target.listener.onDragMove(point[0], point[1]);
        }
    }

    private void onRelease(float rawX, float rawY) {
        // The item, target, point and controller list are captured first, because finish clears
        // dragItem before any callback runs.
        Object item = this.dragItem;
        DragController target = findTarget(rawX, rawY);
        float[] point = target != null ? target.toSource(rawX, rawY) : null;
        List<DragController> all = new ArrayList<DragController>(this.controllers);
        finish();
        if (target != null && target.listener != null) {
            target.listener.onDrop(item, point[0], point[1]);
        }

        for (DragController controller : all) {
            if (controller.listener != null) {
                controller.listener.onDragEnd(item);
            }
        }
    }

    /**
     * Ends the running drag, if any, without a drop.
     */
    final void cancelDrag() {
        Object item = this.dragItem;
        // A null item means no drag is running, so repeated calls do nothing.
        if (item == null) {
            return;
        }

        List<DragController> all = new ArrayList<DragController>(this.controllers);
        finish();
        for (DragController controller : all) {
            if (controller.listener != null) {
                controller.listener.onDragCancel();
                controller.listener.onDragEnd(item);
            }
        }
    }

    private void finish() {
        this.dragItem = null;
        if (this.dragImage != null) {
            // recycle releases the pixel memory at once rather than waiting for garbage
            // collection.
            this.dragImage.recycle();
            this.dragImage = null;
        }

        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a drag runs, the rest of the gesture goes to onTouchEvent here instead of to the
        // children.
        return this.dragItem != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.dragItem == null) {
            return super.onTouchEvent(event);
        }

        // Converts raw screen coordinates into layer coordinates for drawing; controllers still
        // receive the raw values.
        int[] layerPos = new int[2];
        getLocationOnScreen(layerPos);
        this.touchX = event.getRawX() - layerPos[0];
        this.touchY = event.getRawY() - layerPos[1];
        invalidate();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onMove(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                onRelease(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }

        // Every event is consumed while dragging, DOWN included.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The snapshot is drawn after the children so it stays on top.
        super.dispatchDraw(canvas);
        if (this.dragImage != null) {
            canvas.drawBitmap(this.dragImage, this.touchX - this.offsetX, this.touchY - this.offsetY, this.paint);
        }
    }
}
