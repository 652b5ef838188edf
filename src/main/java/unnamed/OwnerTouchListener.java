/*
 * Touch listener that feeds a row's touch events to the TouchFeedback stored in its tag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes down and up events to the TouchFeedback kept in the view's tag.
 */
final class OwnerTouchListener implements View.OnTouchListener {
    final AdItemViewBinder owner;

    OwnerTouchListener(AdItemViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getTag() != null && (view.getTag() instanceof TouchFeedback)) {
            TouchFeedback tracker = (TouchFeedback) view.getTag();
            // Only down and up are forwarded; move, cancel and every other action are ignored.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tracker.onTouchDown(motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                    tracker.onTouchUp(motionEvent);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own handling, including its
        // click listener, still runs.
        return false;
    }
}
