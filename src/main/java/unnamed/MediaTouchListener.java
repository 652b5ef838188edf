/*
 * Touch listener that forwards down and up events to the TouchFeedback stored in the touched
 * view's tag; views without a tag are skipped. It always returns false, so the event is not
 * consumed and the view's own handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class MediaTouchListener implements View.OnTouchListener {
    final PhotoViewerFragment owner;

    MediaTouchListener(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getTag() != null) {
            TouchFeedback feedback = (TouchFeedback) view.getTag();
            switch (motionEvent.getAction()) {
                // 0 is ACTION_DOWN and 1 is ACTION_UP; moves and cancels are not forwarded.
                case 0:
                    feedback.onTouchDown(motionEvent);
                    break;
                case 1:
                    feedback.onTouchUp(motionEvent);
                    break;
            }
        }
        return false;
    }
}
