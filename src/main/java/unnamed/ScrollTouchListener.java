package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.opera.android.custom_views.ObservableScrollView;

/**
 * Keeps an ObservableScrollView from reporting a scroll end while a finger is on it: the timer is
 * off during the touch and restarted when the finger lifts. The touch itself goes on to the view.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    private final ObservableScrollView view;

    public ScrollTouchListener(ObservableScrollView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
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
