package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes down and up events to the TouchTracker kept in the view's tag.
 */
final class OwnerTouchListener implements View.OnTouchListener {
    final AdItemViewBinder owner;

    OwnerTouchListener(AdItemViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getTag() != null && (view.getTag() instanceof TouchTracker)) {
            TouchTracker tracker = (TouchTracker) view.getTag();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tracker.press(motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                    tracker.release(motionEvent);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the row's click listener still fires.
        return false;
    }
}
