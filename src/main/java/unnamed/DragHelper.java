/*
 * Lets the user drag a view inside its parent, moving it with layout() on touch moves and keeping
 * it in place across later layouts. onTouchEvent records the raw touch-down point and the view's
 * start corner. It switches to dragging once the finger leaves a 10-pixel box, then places the
 * view at the start corner plus the finger's offset, clamped against parent size minus view size.
 * onGlobalLayout, registered by attachToView, creates position on the first layout with a non-zero
 * size and later rescales it when the parent changes size.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class DragHelper implements ViewTreeObserver.OnGlobalLayoutListener
{
    private View view;

    public DragStateListener listener;

    /**
     * Top-left corner the view should keep, in parent coordinates; null until the first layout
     * with a non-zero size.
     */
    public PointF position;

    private final PointF touchDownPoint = new PointF();

    /**
     * Parent size taken at touch-down or at the last rescale; it bounds the clamp and is the base
     * for rescaling.
     */
    private final PointF parentSize = new PointF();

    private boolean dragging;

    @TargetApi(16)
    public final void attachToView(View attachedView) {
        // The previous view's observer is detached first, so only the current view drives
        // onGlobalLayout.
        if (view != null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            if (vto != null) {
                // removeOnGlobalLayoutListener exists only from API 16, so older releases use the
                // deprecated name.
                if (Build.VERSION.SDK_INT < 16) {
                    vto.removeGlobalOnLayoutListener(this);
                } else {
                    vto.removeOnGlobalLayoutListener(this);
                }
            }
        }
        if (attachedView != null) {
            ViewTreeObserver vto2 = attachedView.getViewTreeObserver();
            if (vto2 != null) {
                vto2.addOnGlobalLayoutListener(this);
            }
        }

        view = attachedView;
    }

    public final boolean isActive() {
        return view != null && dragging;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (view != null) {
            View v = view;
            // Actions 0, 1 and 2 are MotionEvent's down, up and move.
            switch (event.getAction()) {
                case 0:
                    touchDownPoint.set(event.getRawX(), event.getRawY());
                    position.set(v.getLeft(), v.getTop());
                    dragging = false;
                    parentSize.set(((View) v.getParent()).getWidth(), ((View) v.getParent())
                        .getHeight());
                    break;

                // On up, position takes the view's final corner so the next drag starts from it;
                // the method returns true only when a drag ended here.
                case 1:
                    position.set(v.getLeft(), v.getTop());
                    if (dragging) {
                        dragging = false;
                        if (listener != null) {
                            listener.onDragStateChanged(false);
                        }
                        result = true;
                    }
                    break;

                case 2:
                    // The empty rect inset by -10 spans -10..10 on each axis; offset to the
                    // touch-down point, it is the box a move must leave before dragging starts.
                    RectF touchableRect = new RectF();
                    touchableRect.inset(-10, -10);
                    touchableRect.offset(touchDownPoint.x, touchDownPoint.y);
                    if (!dragging && !touchableRect.contains(event.getRawX(), event.getRawY())) {
                        dragging = true;
                        if (listener != null) {
                            listener.onDragStateChanged(true);
                        }
                    }
                    if (dragging) {
                        PointF newPosition = new PointF(event.getRawX(), event.getRawY());
                        // Example: corner at (100, 50), touched at (300, 400), finger now at (340,
                        // 380) gives (140, 30) before clamping.
                        float x = position.x + newPosition.x - touchDownPoint.x;
                        float y = position.y + newPosition.y - touchDownPoint.y;
                        int width = v.getWidth();
                        int height = v.getHeight();
                        x = MathUtils.clamp(x, parentSize.x - width);
                        y = MathUtils.clamp(y, parentSize.y - height);
                        int nx = (int) x;
                        int ny = (int) y;
                        v.layout(nx, ny, nx + width, ny + height);
                    }
                    result = dragging;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public final void onGlobalLayout() {
        View vv = view;
        int width = vv.getWidth();
        int height = vv.getHeight();
        if (width != 0 && height != 0) {
            int oldLeft = vv.getLeft();
            int oldTop = vv.getTop();
            ViewGroup parent = (ViewGroup) vv.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            if (position == null) {
                position = new PointF(oldLeft, oldTop);
                parentSize.set(parentWidth, parentHeight);

            } else if (oldLeft != (int) position.x || oldTop != (int) position.y) {
                // Example: free width was 1000-200=800 and is now 600-200=400, so x 400 becomes
                // 400/800*400=200. When the old or new free width is zero, x is kept, which avoids
                // dividing by zero.
                boolean noHorizontalSpace = parentWidth == width || parentSize.x == width;
                float x = noHorizontalSpace ? position.x
                    : (parentWidth - width) / (parentSize.x - width) * position.x;

                boolean noVerticalSpace = parentHeight == height || parentSize.y == height;
                float y = noVerticalSpace ? position.y : (parentHeight - height)
                    / (parentSize.y - height) * position.y;

                int nx = (int) x;
                int ny = (int) y;
                vv.layout(nx, ny, nx + width, ny + height);
                position.set(nx, ny);
                parentSize.set(parentWidth, parentHeight);
            }
        }
        // Every layout pass clears dragging without telling the listener.
        dragging = false;
    }

}
