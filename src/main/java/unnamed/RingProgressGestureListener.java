/*
 * Drag-state callback that RingProgressView installs on its DragHelper. The first drag marks the
 * view started. Every state change re-measures the view, calls onProgressUpdate and resets the
 * helper's position to the view's current left and top.
 */
package unnamed;

import android.graphics.PointF;

final class RingProgressGestureListener implements DragStateListener {
    final RingProgressView view;

    RingProgressGestureListener(RingProgressView view) {
        this.view = view;
    }

    @Override
    public final void onDragStateChanged(boolean dragging) {
        if(!this.view.started && dragging) {
            this.view.started = true;
        }

        this.view.measureView();
        this.view.onProgressUpdate();
        DragHelper helper = this.view.gestureHelper;
        float left = (float)this.view.getLeft();
        float top = (float)this.view.getTop();
        helper.position = new PointF(left, top);
    }
}
