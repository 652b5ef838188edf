package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.opera.android.custom_views.PagableHorizontalScrollView;

/**
 * Turns a mostly horizontal fling into one page forward (fling to the left) or back (to the right).
 * The page change is posted so it runs after the view has handled the release.
 */
public final class PagingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PagableHorizontalScrollView view;

    private PagingGestureListener(PagableHorizontalScrollView view) {
        this.view = view;
    }

    public PagingGestureListener(PagableHorizontalScrollView view, byte unused) {
        this(view);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        final boolean forward = velocityX < 0;
        this.view.post(new Runnable() {
            @Override
            public void run() {
                if (forward) {
                    view.nextPage();
                } else {
                    view.previousPage();
                }
            }
        });
        return true;
    }
}
