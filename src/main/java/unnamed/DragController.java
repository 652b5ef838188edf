package unnamed;

import android.view.View;

/**
 * One drop target of the activity's DragLayer: a source view (a grid, or a folder popup's drag
 * area) and the listener that hears drags over it. A drag started through any controller is
 * reported to all of them: start, cancel and end to every one; moves and the drop to the one
 * under the finger (the latest created when several overlap), with positions relative to its
 * source view; onDragExit when the finger leaves a source view.
 */
public final class DragController {
    public DragListener listener;
    final View source;
    private final DragLayer layer;
    boolean inside;

    private DragController(View source, DragLayer layer) {
        this.source = source;
        this.layer = layer;
    }

    /**
     * Makes a controller for source and registers it with layer until release.
     */
    public static DragController create(View source, DragLayer layer) {
        DragController controller = new DragController(source, layer);
        layer.addController(controller);
        return controller;
    }

    /**
     * Starts dragging item, shown as a copy of dragView.
     */
    public final void startDrag(View dragView, Object item) {
        this.layer.beginDrag(dragView, item);
    }

    /**
     * Where the screen position (rawX, rawY) falls in the source view, or null outside it.
     */
    final float[] toSource(float rawX, float rawY) {
        if (!this.source.isShown()) {
            return null;
        }

        int[] pos = new int[2];
        this.source.getLocationOnScreen(pos);
        float x = rawX - pos[0];
        float y = rawY - pos[1];
        boolean contains = x >= 0 && y >= 0 && x < this.source.getWidth() && y < this.source.getHeight();
        return contains ? new float[]{x, y} : null;
    }

    /**
     * Ends the running drag, if any, without a drop.
     */
    public final void cancelDrag() {
        this.layer.cancelDrag();
    }

    /**
     * Unregisters from the layer; a drag still running hears nothing more from here.
     */
    public final void release(View view) {
        this.layer.removeController(this);
        this.listener = null;
    }
}
