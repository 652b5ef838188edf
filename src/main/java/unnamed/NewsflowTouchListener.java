/*
 * Touch handler set on the page's intercept frame while the feed exists; it decides which events
 * of a gesture reach the header controller of the feed page that was current when the gesture
 * began.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class NewsflowTouchListener implements View.OnTouchListener {
    private SmartHeaderController touchDelegate;
    private final GestureDetector gestureDetector;
    final NewsflowPageView owner;
    private boolean touchActive;

    NewsflowTouchListener(final NewsflowPageView owner) {
        this.owner = owner;
        // The detector is fed every event; its onScroll result, true for mostly vertical steps,
        // arrives as horizontalScroll.
        this.gestureDetector = new GestureDetector(this.owner.interceptFrame.getContext(),
          new HorizontalScrollGestureListener(this));
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        boolean horizontalScroll = this.gestureDetector.onTouchEvent(event);

        final boolean touchStarted = event.getAction() == MotionEvent.ACTION_DOWN;
        // On touch down the current page's header controller is captured and touchActive reset.
        // With no current page (index below 0) the controller from an earlier gesture is kept.
        if (touchStarted) {
            final NewsFlowView newsfeed = this.owner.newsflowView;
            int current = newsfeed.getCurrentItem();
            NewsFlowPage page;
            if (current < 0) {
                page = null;
            } else {
                page = newsfeed.adapter.getItem(current);
            }
            if (page != null) {
                this.touchDelegate = ((FeedLayout) page.getView()).headerController;
            }
            this.touchActive = false;
        }
        boolean newsflowResult = false;
        // Nothing is forwarded while the page is collapsed or before any controller was captured;
        // the result is then false.
        if (this.touchDelegate != null
          && !this.owner.collapsed) {
            // The down event is always forwarded; later events are forwarded once the detector
            // reports a scroll, and touchActive keeps forwarding the rest of the gesture. For
            // example: down (forwarded), small moves (not), first scroll (forwarded), later moves
            // and up (forwarded).
            if (touchStarted) {
                newsflowResult = this.touchDelegate.onTouch(view, event);
            } else if (horizontalScroll) {
                this.touchActive = true;
                newsflowResult = this.touchDelegate.onTouch(view, event);
            } else if (this.touchActive) {
                newsflowResult = this.touchDelegate.onTouch(view, event);
            }
        }
        // The controller's own result is returned, so the frame consumes only what the controller
        // consumes.
        return newsflowResult;

    }
}
