package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records down and up events on the view's TouchFeedback tag. Returns false so the view still
 * handles the event and can fire its click.
 */
final class ItemTouchListener2 implements View.OnTouchListener {
    final JokeDetailFragment fragment;

    ItemTouchListener2(final JokeDetailFragment f) {
        this.fragment = f;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (view.getTag() != null) {
            final TouchFeedback recorder = (TouchFeedback) view.getTag();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    recorder.onTouchDown(motionEvent);
                    break;

                case MotionEvent.ACTION_UP:
                    recorder.onTouchUp(motionEvent);
                    break;

                default:
                    break;
            }
        }
        return false;
    }
}
