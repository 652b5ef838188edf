package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.opera.android.custom_views.ObservableScrollView;
import com.opera.android.custom_views.PagableHorizontalScrollView;

/**
 * Feeds the touches of a paging scroll view to its fling detector, and keeps the scroll-end snap
 * from firing while a finger is down. The touch itself goes on to the view.
 */
public final class PagingTouchListener implements View.OnTouchListener {
    private final PagableHorizontalScrollView view;
    private final GestureDetector detector;

    public PagingTouchListener(PagableHorizontalScrollView view, GestureDetector detector) {
        this.view = view;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                ObservableScrollView.setScrollEndEnabled(this.view, false);
                this.view.removeCallbacks(ObservableScrollView.getScrollEndRunnable(this.view));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ObservableScrollView.setScrollEndEnabled(this.view, true);
                this.view.postDelayed(ObservableScrollView.getScrollEndRunnable(this.view), 100);
                break;
            default:
                break;
        }
        return false;
    }
}
